/*
 * Keeps the logged-in user in memory, loads it lazily from preferences once, and writes it back on
 * every save. A new store is created when the application context object changes.
 */
package lib.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.wangjing.dbhelper.model.UserDataEntity;

import lib.base.util.prefs.SpUtils;
import lib.core.util.AppUtils;

// 登录用户以 JSON 存在 SpUtils 的 "user_info"，读出后缓存同一个对象
public class UserStore {
    private static final String KEY = "user_info";
    private static UserStore instance;
    private final Context app = AppUtils.getContext();
    private UserDataEntity user;
    private boolean loaded;

    public static synchronized UserStore getInstance() {
        // A fresh instance starts unloaded, so it rereads the stored JSON on its first getUser
        // call.
        if (instance == null || instance.app != AppUtils.getContext()) {
            instance = new UserStore();
        }
        return instance;
    }

    public synchronized void saveUser(UserDataEntity user) {
        this.user = user;
        loaded = true;
        // Saving null writes an empty string and marks the store as loaded, so getUser returns
        // null without reading preferences.
        SpUtils.getInstance().putString(KEY, user == null ? "" : JSON.toJSONString(user));
    }

    public synchronized UserDataEntity getUser() {
        if (!loaded) {
            String json = SpUtils.getInstance().getString(KEY, "");
            user = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserDataEntity.class);
            loaded = true;
        }
        return user;
    }

    public void clear() {
        saveUser(null);
    }
}
