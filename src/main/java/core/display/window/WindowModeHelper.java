/*
 * Switches an Activity window between two looks. Video mode paints the decor view black and keeps
 * the screen on; image mode paints it white and clears the keep-screen-on flag, undoing video
 * mode.
 */
package core.display.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 详情页窗口模式: 视频为黑底常亮, 图片为白底.
 */
public class WindowModeHelper {

    public static void applyVideoMode(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void applyImageMode(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Clearing the flag when it was never set has no effect, so image mode can be applied
        // first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
