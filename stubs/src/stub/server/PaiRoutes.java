// Stand-in app server: the pai (local-circle post) detail, read from state "posts" and answered as an info-flow feed.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class PaiRoutes {
    @SuppressWarnings("unchecked")
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("pai");
        s.state.putIfAbsent("posts", new CopyOnWriteArrayList<JSONObject>());
        for (Object p : seed.getJSONArray("posts")) {
            ((List<JSONObject>) s.state.get("posts")).add((JSONObject) p);
        }
        // 种子动态的图片与视频封面: 各画一张纯色图
        for (Object name : seed.getJSONArray("images")) {
            s.route("files/pai/" + name, r -> {
                BufferedImage img = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.5f, 0.85f)));
                g.fillRect(0, 0, 360, 240);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            });
        }

        // 一条动态: 信息流一项(type 125), ext.type 1 为视频、2 为图片; 被扣下的动态答 status(1202..1205) 与其说明
        s.route("pai/detail", r -> {
            JSONObject post = null;
            for (JSONObject p : (List<JSONObject>) s.state.get("posts")) {
                if (p.getString("id").equals(r.param("id"))) post = p;
            }
            if (post == null) {
                return AppServer.fail(seed.getJSONObject("not_found").getIntValue("ret"), seed.getJSONObject("not_found").getString("text"));
            }
            if (post.containsKey("status")) {
                return AppServer.fail(post.getIntValue("status"), seed.getJSONObject("withheld").getString(post.getString("status")));
            }
            JSONObject author = new JSONObject();
            author.put("uid", post.getIntValue("uid"));
            for (JSONObject u : (List<JSONObject>) s.state.get("users")) {
                if (u.getIntValue("uid") == post.getIntValue("uid")) {
                    author.put("username", u.getString("username"));
                    author.put("avatar", u.getString("avatar"));
                    author.put("gender", u.getIntValue("gender"));
                }
            }
            // 视频在前: 封面为 url, 视频为 origin_url
            JSONArray attaches = new JSONArray();
            JSONObject video = post.getJSONObject("video");
            if (video != null) {
                attaches.add(new JSONObject().fluentPut("url", video.getString("cover")).fluentPut("origin_url", video.getString("url"))
                        .fluentPut("width", video.getIntValue("w")).fluentPut("height", video.getIntValue("h")).fluentPut("type", 2));
            }
            for (Object o : post.getJSONArray("attaches")) {
                attaches.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("origin_url", ((JSONObject) o).getString("url")));
            }
            JSONObject detail = new JSONObject().fluentPut("id", post.getIntValue("id")).fluentPut("author", author)
                    .fluentPut("content", post.getString("content")).fluentPut("address", post.getString("address")).fluentPut("attaches", attaches);
            JSONArray feed = new JSONArray();
            feed.add(new JSONObject().fluentPut("type", 125).fluentPut("line", 1).fluentPut("data", detail));
            return AppServer.ok(new JSONObject().fluentPut("feed", feed)
                    .fluentPut("ext", new JSONObject().fluentPut("type", post.getIntValue("type") == 1 ? 1 : 2)));
        });
    }
}
