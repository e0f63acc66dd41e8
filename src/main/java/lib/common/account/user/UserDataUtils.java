/*
 * Read-only accessors over the user held by UserStore. The user is fetched again on each call, so
 * the values reflect the latest save or clear. With no user, numeric fields give 0 and text fields
 * give an empty string. getUserId and getSex are plain aliases of getUid and getGender.
 */
package lib.common.account.user;

import com.wangjing.dbhelper.model.UserDataEntity;

import lib.common.account.UserStore;

public class UserDataUtils {
    private static final UserDataUtils INSTANCE = new UserDataUtils();

    public static UserDataUtils getInstance() {
        return INSTANCE;
    }

    public UserDataEntity getUserInfo() {
        return UserStore.getInstance().getUser();
    }

    public int getUid() {
        UserDataEntity u = getUserInfo();
        // Example: after UserStore.clear(), getUid() returns 0 and getToken() returns "", which
        // ApiClient treats as having no token.
        return u == null ? 0 : u.getUid();
    }

    public int getUserId() {
        return getUid();
    }

    public String getUsername() {
        UserDataEntity u = getUserInfo();
        return u == null ? "" : u.getUsername();
    }

    public String getAvatar() {
        UserDataEntity u = getUserInfo();
        return u == null ? "" : u.getAvatar();
    }

    public int getGender() {
        UserDataEntity u = getUserInfo();
        return u == null ? 0 : u.getGender();
    }

    public int getSex() {
        return getGender();
    }

    public int getUserType() {
        UserDataEntity u = getUserInfo();
        return u == null ? 0 : u.getUser_type();
    }

    public String getPhone() {
        UserDataEntity u = getUserInfo();
        return u == null ? "" : u.getPhone();
    }

    public String getBirthday() {
        UserDataEntity u = getUserInfo();
        return u == null ? "" : u.getBirthday();
    }

    public String getToken() {
        UserDataEntity u = getUserInfo();
        return u == null ? "" : u.getToken();
    }
}
