/*
 * Application-wide shortcuts: the application object as a context, a check for whether the main
 * tab screen is missing from the activity stack, and a check for whether a user is stored.
 */
package lib.core.util;

import android.content.Context;

import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;

import framework.base.util.ActivityStackManager;
import lib.common.account.UserStore;

public class AppUtils {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static boolean shouldOpenMain() {
        return !ActivityStackManager.contains(MainTabActivity.class);
    }

    public static boolean isLoggedIn() {
        return UserStore.getInstance().getUser() != null;
    }
}
