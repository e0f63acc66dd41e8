// Stand-in app server, upload part: upload tokens, the Qiniu form upload (POST /) storing files, pai / forum posts, groups and classify forms.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class UploadRoutes {
    private static final Base64.Encoder B64 = Base64.getUrlEncoder();

    @SuppressWarnings("unchecked")
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("upload");
        JSONObject qiniu = seed.getJSONObject("qiniu");
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        s.state.put("files", files);
        s.state.putIfAbsent("posts", new CopyOnWriteArrayList<JSONObject>());
        List<JSONObject> forumPosts = list(s, "forum_posts"), groups = list(s, "groups"), forms = list(s, "classify_forms");
        AtomicInteger postId = new AtomicInteger(seed.getIntValue("first_post_id")), tid = new AtomicInteger(seed.getIntValue("first_tid")),
                gid = new AtomicInteger(seed.getIntValue("first_gid")), formId = new AtomicInteger(seed.getIntValue("first_form_id"));

        // 七牛形式的上传凭证: ak:sign:urlsafe_base64({"scope","deadline"})
        s.route("upload/token", r -> {
            JSONObject policy = new JSONObject();
            policy.put("scope", qiniu.getString("bucket"));
            policy.put("deadline", System.currentTimeMillis() / 1000 + qiniu.getIntValue("expires"));
            String encoded = B64.encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject();
            data.put("upload_token", qiniu.getString("access_key") + ":" + sign(qiniu.getString("secret_key"), encoded) + ":" + encoded);
            data.put("rename", qiniu.getIntValue("rename"));
            return AppServer.ok(data);
        });
        // 七牛表单上传: 验凭证,存文件,回 key/hash/name 与图片宽高(非图片为 0)
        s.route("", r -> {
            String[] token = String.valueOf(r.parts.get("token")).split(":");
            JSONObject policy = token.length == 3 ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)) : null;
            if (policy == null || !token[0].equals(qiniu.getString("access_key")) || !token[1].equals(sign(qiniu.getString("secret_key"), token[2]))
                    || policy.getLongValue("deadline") < System.currentTimeMillis() / 1000 || !r.files.containsKey("file")) {
                throw new IllegalArgumentException("bad upload token or no file");
            }
            byte[] bytes = r.files.get("file");
            // The hash is the URL-safe Base64 of the plain SHA-1 digest of the bytes. Qiniu's etag
            // differs: for files up to 4 MB it puts a 0x16 byte before the SHA-1 digest, and
            // larger files are hashed in 4 MB blocks. So a hash from this stub never equals the
            // one Qiniu returns for the same file, including when that hash is used as the default
            // key.
            String hash = B64.encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
            String key = r.parts.containsKey("key") ? r.parts.get("key") : hash;
            files.put(key, bytes);
            s.route(key, fileRequest -> bytes); // 文件按 key 对外提供, 如七牛的空间域名
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            JSONObject out = new JSONObject();
            out.put("key", key);
            out.put("hash", hash);
            out.put("name", key);
            out.put("w", image == null ? 0 : image.getWidth());
            out.put("h", image == null ? 0 : image.getHeight());
            return out;
        });

        // 本地圈: 存入 posts(type 1 视频, 2 图文),回 id 与分享数据
        s.route("pai/publish", r -> {
            JSONObject user = s.user(r), body = r.json();
            JSONArray attaches = body.getJSONArray("attaches");
            JSONObject video = body.getJSONObject("video");
            if (user == null) return AppServer.fail(401, "请先登录");
            if (isBlank(body.getString("content")) && (attaches == null || attaches.isEmpty()) && video == null) {
                return AppServer.fail(1, "内容不能为空");
            }
            JSONObject post = new JSONObject();
            post.put("id", postId.getAndIncrement());
            post.put("uid", user.getIntValue("uid"));
            post.put("content", body.getString("content"));
            post.put("address", body.getString("address"));
            post.put("type", video != null ? 1 : 2);
            post.put("created", System.currentTimeMillis() / 1000);
            JSONArray postAttaches = new JSONArray();
            if (attaches != null) {
                for (Object o : attaches) {
                    JSONObject a = (JSONObject) o, attach = new JSONObject();
                    attach.put("url", a.getString("url"));
                    attach.put("width", a.getIntValue("w"));
                    attach.put("height", a.getIntValue("h"));
                    attach.put("type", 0);
                    postAttaches.add(attach);
                }
            }
            post.put("attaches", postAttaches);
            if (video != null) {
                JSONObject v = new JSONObject();
                v.put("url", video.getString("url"));
                v.put("cover", video.getString("cover"));
                v.put("w", video.getIntValue("w"));
                v.put("h", video.getIntValue("h"));
                post.put("video", v);
            }
            post.put("share_url", seed.getString("share_url") + post.getIntValue("id"));
            ((List<JSONObject>) s.state.get("posts")).add(post);
            JSONObject data = new JSONObject();
            data.put("id", post.getIntValue("id"));
            data.put("share_url", post.getString("share_url"));
            data.put("share_img", postAttaches.isEmpty() ? (video == null ? "" : video.getString("cover")) : postAttaches.getJSONObject(0).getString("url"));
            data.put("direct", seed.getString("pai_direct") + post.getIntValue("id"));
            return AppServer.ok(data);
        });
        // 帖子: 需标题;含敏感词时照发,并回审核提示
        s.route("forum/publish", r -> {
            JSONObject user = s.user(r), body = r.json();
            if (user == null) return AppServer.fail(401, "请先登录");
            if (isBlank(body.getString("title"))) return AppServer.fail(1, "标题不能为空");
            JSONObject post = new JSONObject(body);
            post.put("tid", tid.getAndIncrement());
            post.put("uid", user.getIntValue("uid"));
            forumPosts.add(post);
            JSONObject data = new JSONObject();
            data.put("tid", post.getIntValue("tid"));
            data.put("tips", "");
            for (Object word : seed.getJSONArray("sensitive_words")) {
                if ((body.getString("title") + body.getString("content")).contains((String) word)) {
                    data.put("tips", "内容含敏感词，审核通过后可见");
                }
            }
            return AppServer.ok(data);
        });

        // 群: 建群(create / save)回新的 gid,改群按 gid
        AppServer.Handler create = r -> {
            if (s.user(r) == null) return AppServer.fail(401, "请先登录");
            JSONObject group = new JSONObject();
            group.put("gid", gid.getAndIncrement());
            group.put("uid", s.user(r).getIntValue("uid"));
            group.put("name", r.param("name"));
            group.put("cover", r.param("cover"));
            group.put("desc", r.param("desc"));
            groups.add(group);
            Map<String, Object> out = AppServer.ok(null);
            out.put("gid", group.getIntValue("gid"));
            return out;
        };
        s.route("group/create", create);
        s.route("group/save", create);
        s.route("group/update", r -> {
            for (JSONObject group : groups) {
                if (String.valueOf(group.getIntValue("gid")).equals(r.param("gid"))) {
                    group.put("name", r.param("name"));
                    group.put("cover", r.param("cover"));
                    group.put("desc", r.param("desc"));
                    return AppServer.ok(null);
                }
            }
            return AppServer.fail(1, "群不存在");
        });

        // 分类信息表单: 存字段,回表单 id
        s.route("classify/publish", r -> {
            if (s.user(r) == null) return AppServer.fail(401, "请先登录");
            JSONObject form = new JSONObject();
            form.put("id", formId.getAndIncrement());
            form.put("cid", Long.parseLong(r.param("cid")));
            form.put("fields", JSON.parseArray(r.param("fields")));
            forms.add(form);
            return AppServer.ok(form.getIntValue("id"));
        });
    }

    private static List<JSONObject> list(AppServer s, String name) {
        List<JSONObject> list = new CopyOnWriteArrayList<>();
        s.state.put(name, list);
        return list;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty() || "null".equals(text);
    }

    private static String sign(String secretKey, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return B64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
