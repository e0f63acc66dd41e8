/*
 * Forwards an activity's resume to Umeng's MobclickAgent for page statistics.
 */
package app.common.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class ActivityHelper {
    /**
     * 页面统计: 页面回到前台
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }
}
