/*
 * Two reporting paths. reportAdEvent sends a Umeng event named "ad_action_" plus the action, with
 * ad_type and ad_id parameters. reportAdStatistic only writes a debug log line, and its int
 * overload converts the id to a string first.
 */
package framework.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import lib.base.util.Logger;

/**
 * 广告统计：action "1" 开屏点击，"2" 全局广告点击
 */
public class AdReportUtils {

    public static void reportAdEvent(Context context, int adType, String action, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_type", String.valueOf(adType));
        map.put("ad_id", adId);
        // Example: adType 3, action "1", adId "42" sends event "ad_action_1" with ad_type "3" and
        // ad_id "42".
        MobclickAgent.onEvent(context, "ad_action_" + action, map);
    }

    public static void reportAdStatistic(int adId, String action, String name) {
        reportAdStatistic(String.valueOf(adId), action, name);
    }

    public static void reportAdStatistic(String adId, String action, String name) {
        Logger.d("AdReportUtils", "ad " + adId + " action " + action + " " + name);
    }
}
