/*
 * Copies the activity's display width and height in pixels into ScreenConfig's static fields;
 * readers see the size from the last init call.
 */
package framework.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import app.config.ScreenConfig;

public class DensityUtils {
    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ScreenConfig.screenWidth = dm.widthPixels;
        ScreenConfig.screenHeight = dm.heightPixels;
    }
}
