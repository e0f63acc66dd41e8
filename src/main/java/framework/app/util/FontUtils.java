/*
 * Applies the saved "font" scale, 1.0 by default, to the given Resources' configuration.
 */
package framework.app.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import lib.base.util.prefs.SpUtils;

/**
 * 全局字体大小：SpUtils 的 "font" 缩放值
 */
public class FontUtils {
    public static void apply(Resources resources) {
        float scale = SpUtils.getInstance().getFloat("font", 1.0f);
        Configuration config = resources.getConfiguration();
        // Updates only when the value differs: a stored 1.15 against a current 1.0 triggers
        // updateConfiguration, while equal values skip it.
        if (config.fontScale != scale) {
            config.fontScale = scale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
