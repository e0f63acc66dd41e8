/*
 * Reads verify_type as ConfigManager stores it, defaulting to 0.
 */
package app.main.core.util;

import lib.base.util.prefs.SpUtils;

public class VerifyTypeHelper {
    /**
     * 0 = 手机验证, 1 = 邮箱验证
     */
    public static int getVerifyType() {
        return SpUtils.getInstance().getInt("verify_type", 0);
    }
}
