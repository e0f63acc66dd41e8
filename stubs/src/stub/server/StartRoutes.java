// Stand-in app server, start part: start ads, base settings and the skin file, ad images, global ad, share words, prefetches, and the ad cloud.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartRoutes {

    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("start");
        s.state.putAll(seed);
        s.state.put("cloud_uuids", new CopyOnWriteArrayList<JSONObject>());
        s.state.put("cloud_clicks", new CopyOnWriteArrayList<JSONObject>());

        s.route("start/data", r -> AppServer.ok(live((JSONArray) s.state.get("start_ads"))));
        s.route("start/base-setting", r -> AppServer.ok(s.state.get("base_setting")));
        // 皮肤文件：叠加在随包配置上的设置
        s.route("start/skin", r -> s.state.get("skin"));
        s.route("start/image", r -> Base64.getDecoder().decode(((JSONObject) s.state.get("ad_images")).getString(r.param("name"))));
        s.route("ad/global", r -> {
            JSONObject data = new JSONObject();
            data.put("feed", live((JSONArray) s.state.get("global_ad")));
            return AppServer.ok(data);
        });
        // 只认本站发出的口令：剪贴板文字里含有哪个口令，就回哪个口令的内容
        s.route("share-word/check", r -> {
            String text = String.valueOf(r.param("word"));
            for (Object o : (JSONArray) s.state.get("share_words")) {
                JSONObject word = (JSONObject) o;
                if (text.contains(word.getString("word"))) {
                    JSONObject data = new JSONObject();
                    data.put("title", word.getString("title"));
                    data.put("direct", word.getString("direct"));
                    return AppServer.ok(data);
                }
            }
            return AppServer.ok(null);
        });

        s.route("prefetch/badge", r -> s.user(r) == null ? AppServer.fail(401, "未登录") : AppServer.ok(s.state.get("prefetch_badges")));
        s.route("prefetch/tags", r -> AppServer.ok(s.state.get("prefetch_tags")));
        s.route("prefetch/user-info", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return AppServer.fail(401, "未登录");
            }
            JSONObject info = (JSONObject) user.clone();
            info.remove("password");
            return AppServer.ok(info);
        });

        // 广告云：按设备 umid 发 uuid，按广告位回广告，记下点击
        s.route("cloud-ad/uuid", r -> {
            String umid = r.param("umid");
            if (umid == null || umid.isEmpty()) {
                return AppServer.fail(1, "umid为空");
            }
            List<JSONObject> devices = list(s, "cloud_uuids");
            JSONObject device = null;
            for (JSONObject d : devices) {
                if (umid.equals(d.getString("umid"))) {
                    device = d;
                }
            }
            if (device == null) {
                device = new JSONObject();
                device.put("umid", umid);
                device.put("uuid", UUID.randomUUID().toString());
                devices.add(device);
            }
            for (String k : new String[]{"site_id", "sex", "user_type", "phone", "birthday", "platform", "phone_type", "province", "city", "district", "lng", "lat"}) {
                device.put(k, r.param(k));
            }
            JSONObject data = new JSONObject();
            data.put("uuid", device.getString("uuid"));
            return AppServer.ok(data);
        });
        s.route("cloud-ad/query", r -> AppServer.ok(((JSONObject) s.state.get("cloud_ads")).get(r.param("type") + "_" + r.param("position"))));
        s.route("cloud-ad/click", r -> {
            JSONObject click = new JSONObject();
            for (String k : new String[]{"site_id", "type", "position", "ad_id", "uuid"}) {
                click.put(k, r.param(k));
            }
            list(s, "cloud_clicks").add(click);
            return AppServer.ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(AppServer s, String key) {
        return (List<JSONObject>) s.state.get(key);
    }

    // 去掉已过期的项（expire_at 为秒级时间戳，空表示不限）
    private static JSONArray live(JSONArray items) {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (Object o : items) {
            String expire = ((JSONObject) o).getJSONObject("data").getString("expire_at");
            if (expire == null || expire.isEmpty() || Long.parseLong(expire) > now) {
                out.add(o);
            }
        }
        return out;
    }
}
