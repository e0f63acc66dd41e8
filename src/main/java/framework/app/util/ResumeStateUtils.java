/*
 * Keeps a static flag set from sessionData: 0 when it is null, otherwise 1.
 */
package framework.app.util;

import android.content.Context;

/**
 * 页面恢复时的会话状态：0 未登录，1 已登录
 */
public class ResumeStateUtils {
    public static int state;

    public static void refresh(Context context, Object sessionData) {
        state = sessionData == null ? 0 : 1;
    }
}
