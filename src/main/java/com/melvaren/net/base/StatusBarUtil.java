/*
 * Static helpers for an activity window's status bar. One helper lets content draw under a
 * transparent bar, and two others choose dark or light icons.
 */
package com.melvaren.net.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * 状态栏：透明、深色图标、浅色图标
 */
public class StatusBarUtil {
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // These layout flags let content extend under the status bar while keeping insets stable,
        // which is what lets the transparent colour show over the content.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void darkIcons(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void lightIcons(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // Passing true asks for dark icons, suited to a light bar, and false asks for light icons.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
    }
}
