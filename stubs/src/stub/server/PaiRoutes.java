// Stand-in app server: the pai (local-circle) posts from state "posts": the list (newest, or a period's most liked) and the detail, answered as an info-flow feed.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class PaiRoutes {
    @SuppressWarnings("unchecked")
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("pai");
        s.state.putIfAbsent("posts", new CopyOnWriteArrayList<JSONObject>());
        // 种子动态的发布时间 created(秒) 由 hours_ago 从现在往前推
        long now = System.currentTimeMillis() / 1000;
        for (Object p : seed.getJSONArray("posts")) {
            ((JSONObject) p).put("created", now - ((JSONObject) p).getLongValue("hours_ago") * 3600);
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

        // 动态列表: 不带 days 为本地圈, 新发布的在前; 带 days 为该天数内的热门, 赞多的在前; 被扣下的(有 status)不列
        s.route("pai/list", r -> {
            String days = r.param("days");
            long since = days == null ? 0 : System.currentTimeMillis() / 1000 - Long.parseLong(days) * 86400;
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject p : (List<JSONObject>) s.state.get("posts")) {
                if (!p.containsKey("status") && p.getLongValue("created") >= since) posts.add(p);
            }
            posts.sort(Comparator.comparingLong(p -> -p.getLongValue(days == null ? "created" : "likes")));
            JSONArray rows = new JSONArray();
            for (JSONObject p : posts) {
                JSONObject row = new JSONObject().fluentPut("id", p.getIntValue("id")).fluentPut("content", p.getString("content"));
                for (JSONObject u : (List<JSONObject>) s.state.get("users")) {
                    if (u.getIntValue("uid") == p.getIntValue("uid")) row.put("username", u.getString("username"));
                }
                rows.add(row);
            }
            return AppServer.ok(rows);
        });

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
