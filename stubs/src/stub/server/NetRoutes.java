// Stand-in for the app's backend behind app/net (RequestPaths, UserApi, LoginApi's third login), a whole backend: each path answers ret 0 with no data, except user/update and user/profile, which work on the users; what arrived is kept in "net_requests", the last request of each path.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.http.config.RequestPaths;

public final class NetRoutes {
    private static final String[] PATHS = {RequestPaths.PAGE_LIST, RequestPaths.ALT_TYPE_CODE, RequestPaths.AUTH_CODE_PWD,
            RequestPaths.VERIFY_CODE_KEY, RequestPaths.TYPE_CODE, RequestPaths.VERIFY_CODE, RequestPaths.SEND_ORDER,
            RequestPaths.LIST_BY_OFFSET, RequestPaths.ITEM_DETAIL, "user/third-login",
            // UserApi (init/avatar is RegistRoutes')
            "auth/tag-switch", "user/my-sides", "side/gift-list", "evnelope/confirm-receive", "user/select-cover", "user/follow",
            "user/list", "message/chat-privacy-check", "message/alert-list", "user/profile-judge", "gift/convert-list",
            "user/hot-list", "user/change-show-name", "user/set-reward-text", "evnelope/consume", "meet/tag-list", "auth/list",
            "user/privacy-set", "meet/edit", "user/contacts", "user/my-friends", "user/is-forbid", "user/privacy-list",
            "gift/convert", "message/alert-change", "meet/set-tag", "gift/convert-index", "evnelope/user-evnelope",
            "user/my-threads", "user/black-list", "user/gallery", "user/jiaoyou-info", "user/view",
            "user/change-service-notice-status", "user/mygift-receive", "user/mygift-send", "meet/vip-shop-view",
            "user/meet-privacy-set", "message/chat-permissions-set"};

    @SuppressWarnings("unchecked")
    public static void register(AppServer s) {
        Map<String, AppServer.Req> received = new ConcurrentHashMap<>();
        s.state.put("net_requests", received);
        for (String path : PATHS) {
            s.route(path, r -> {
                received.put(r.path, r);
                return AppServer.ok(null);
            });
        }
        // 改当前登录用户送来的字段
        s.route("user/update", r -> {
            received.put(r.path, r);
            JSONObject user = s.user(r);
            if (user == null) {
                return AppServer.fail(401, "请先登录");
            }
            JSONObject changed = new JSONObject();
            for (String key : new String[]{"avatar", "sign", "gender", "birthday"}) {
                if (r.json().containsKey(key)) {
                    changed.put(key, r.json().get(key));
                }
            }
            user.putAll(changed);
            return AppServer.ok(changed);
        });
        // uid 的用户, 没有 uid 时为当前登录用户; 不带密码和 token
        s.route("user/profile", r -> {
            received.put(r.path, r);
            String uid = r.param("uid");
            JSONObject found = uid == null || uid.isEmpty() ? s.user(r) : null;
            for (JSONObject u : (List<JSONObject>) s.state.get("users")) {
                if (u.getString("uid").equals(uid)) {
                    found = u;
                }
            }
            if (found == null) {
                return AppServer.fail(1, "用户不存在");
            }
            JSONObject data = (JSONObject) found.clone();
            data.remove("password");
            data.remove("token");
            return AppServer.ok(data);
        });
    }
}
