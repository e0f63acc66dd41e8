/*
 * exit replaces the activity's pending transition with the platform fade-in and fade-out
 * animations when animate is true, and otherwise leaves the default transition.
 */
package framework.app.widget.transition;

import android.app.Activity;

/**
 * 页面切换动画
 */
public class SwitchLayoutUtils {
    public static void exit(Activity activity, boolean animate, Object listener) {
        if (animate) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void release() {
    }
}
