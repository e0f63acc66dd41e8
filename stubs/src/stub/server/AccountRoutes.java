// Stand-in app server: account endpoints (change the signed-in user's password, delete the account, log out).
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class AccountRoutes {
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("account");
        JSONObject notLogin = seed.getJSONObject("not_login");
        JSONObject wrongOld = seed.getJSONObject("wrong_old_password");

        // 核对登录用户的旧密码, 对则存新密码
        s.route("user/change-password", r -> {
            JSONObject me = s.user(r);
            if (me == null) {
                return AppServer.fail(notLogin.getIntValue("ret"), notLogin.getString("text"));
            }
            if (!me.getString("password").equals(r.param("old_pwd"))) {
                return AppServer.fail(wrongOld.getIntValue("ret"), wrongOld.getString("text"));
            }
            me.put("password", r.param("new_pwd"));
            return AppServer.ok("");
        });

        // 删除登录用户
        s.route("user/delete-account", r -> {
            JSONObject me = s.user(r);
            if (me == null) {
                return AppServer.fail(notLogin.getIntValue("ret"), notLogin.getString("text"));
            }
            ((List<?>) s.state.get("users")).remove(me);
            return AppServer.ok("");
        });

        // 作废登录用户的 token; 已无此用户(如刚注销)也答成功
        s.route("user/logout", r -> {
            JSONObject me = s.user(r);
            if (me != null) {
                me.remove("token");
            }
            return AppServer.ok("");
        });
    }
}
