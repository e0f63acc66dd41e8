/*
 * Screen size in pixels from the system display metrics, read once when the class is initialized.
 */
package app.config;

import android.content.res.Resources;

public class ScreenConfig {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
