/*
 * Resets the stored "firstOpenDate" preference.
 */
package lib.app.base.util;

import lib.base.util.prefs.SpUtils;

public class AdUtils {
    /**
     * 清掉今天已拉取全局广告的记录, 下次回到前台时重新拉取
     */
    public static void refreshAd() {
        SpUtils.getInstance().putString("firstOpenDate", "");
    }
}
