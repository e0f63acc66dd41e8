// Stand-in for the app server's registration endpoints: image captcha, verify codes, default avatars, avatar update.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class RegistRoutes {
    private static final Random RANDOM = new Random();

    @SuppressWarnings("unchecked")
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("regist");
        s.state.put("captcha_open", seed.getIntValue("captcha_open"));
        s.state.put("register_text", seed.getString("register_text"));
        s.state.put("init_avatars", seed.getJSONObject("init_avatars"));
        Map<String, String> captchas = new ConcurrentHashMap<>(); // sessKey -> 图中数字
        Map<String, String> codes = new ConcurrentHashMap<>();    // 手机号/邮箱 -> 已发出的验证码
        s.state.put("captchas", captchas);
        s.state.put("verify_codes", codes);

        // 图形验证码: 没有 sessKey 时发一个新的; 开启时为该 sessKey 出一张新图
        s.route("user/image-verify-code", r -> {
            String sessKey = r.param("sessKey");
            if (sessKey == null || sessKey.isEmpty()) {
                sessKey = UUID.randomUUID().toString().replace("-", "");
            }
            int open = (Integer) s.state.get("captcha_open");
            JSONObject data = new JSONObject();
            data.put("sessKey", sessKey);
            data.put("open", open);
            if (open == 1) {
                String digits = String.format("%04d", RANDOM.nextInt(10000));
                captchas.put(sessKey, digits);
                data.put("captcha", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg(digits)));
            }
            return AppServer.ok(data);
        });
        // 注册发短信验证码: 先核对图形验证码 (一图只用一次), 再查手机号是否已注册
        s.route("user/send-verify-code", r -> {
            if ((Integer) s.state.get("captcha_open") == 1) {
                String sessKey = r.param("sessKey");
                String answer = sessKey == null ? null : captchas.remove(sessKey);
                if (answer == null || !answer.equals(r.param("code"))) {
                    return AppServer.fail(706, "图片验证码错误");
                }
            }
            return sendCode(s, codes, r.param("phone"));
        });
        // 请求层 (邮箱等) 发验证码: 不带 sessKey
        s.route("user/request-verify-code", r -> sendCode(s, codes, r.param("phone")));

        // 默认头像图片 (PNG)
        for (String gender : new String[]{"1", "2"}) {
            for (Object path : seed.getJSONObject("init_avatars").getJSONArray(gender)) {
                s.route((String) path, r -> avatarPng((String) path));
            }
        }
        s.route("init/avatar", r -> {
            JSONObject data = new JSONObject();
            // 头像以完整地址给出 (跳过时客户端直接用原地址)
            List<String> avatars = new ArrayList<>();
            for (Object path : ((JSONObject) s.state.get("init_avatars")).getJSONArray("1".equals(r.param("gender")) ? "1" : "2")) {
                avatars.add("http://127.0.0.1:" + AppServer.PORT + "/" + path);
            }
            data.put("avatars", avatars);
            data.put("register_text", s.state.get("register_text"));
            return AppServer.ok(data);
        });
        // 头像存到当前登录用户
        s.route("user/update-avatar", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            String avatar = r.param("avatar");
            if (avatar == null || avatar.isEmpty()) {
                return AppServer.fail(1, "头像不能为空");
            }
            if (!avatar.startsWith("http")) {
                // 刚传到七牛的 key: 文件在 "files" 里, 以 avatar/<key> 对外提供
                byte[] file = ((Map<String, byte[]>) s.state.get("files")).get(avatar);
                if (file == null) {
                    return AppServer.fail(1, "头像文件不存在");
                }
                s.route("avatar/" + avatar, r2 -> file);
                avatar = "http://127.0.0.1:" + AppServer.PORT + "/avatar/" + avatar;
            }
            user.put("avatar", avatar);
            JSONObject data = new JSONObject();
            data.put("avatar", avatar);
            return AppServer.ok(data);
        });
    }

    @SuppressWarnings("unchecked")
    private static Object sendCode(AppServer s, Map<String, String> codes, String phone) {
        if (phone == null || phone.isEmpty()) {
            return AppServer.fail(1, "请输入手机号");
        }
        String bare = phone.startsWith("+86 ") ? phone.substring(4) : phone;
        for (JSONObject u : (List<JSONObject>) s.state.get("users")) {
            if (bare.equals(u.getString("phone")) || bare.equals(u.getString("email"))) {
                return AppServer.fail(705, "该手机号已注册，请直接登录");
            }
        }
        codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return AppServer.ok("");
    }

    private static byte[] jpeg(String digits) throws Exception {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F4F8));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(44), RANDOM.nextInt(120), RANDOM.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(0x80), RANDOM.nextInt(0x80), RANDOM.nextInt(0x80)));
            g.drawString(String.valueOf(digits.charAt(i)), 12 + i * 26, 32 + RANDOM.nextInt(6) - 3);
        }
        return encode(img, g, "jpg");
    }

    // 纯色底上的白色头肩剪影, 底色随文件名
    private static byte[] avatarPng(String path) throws Exception {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.WHITE);
        g.fillOval(60, 30, 80, 80);
        g.fillOval(30, 120, 140, 140);
        return encode(img, g, "png");
    }

    private static byte[] encode(BufferedImage img, Graphics2D g, String format) throws Exception {
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
