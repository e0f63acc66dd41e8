/*
 * Adds a "DEBUG" label as a floating window through WindowManager, using the application context
 * from AppUtils; the caller picks the window type.
 */
package framework.app.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.TextView;

import lib.core.util.AppUtils;

/**
 * 悬浮窗（调试用）
 */
public class FloatWindowUtils {
    /**
     * Each call adds a new view and nothing here removes it; addView fails if the chosen type
     * needs a permission the app lacks.
     */
    public static void show(int windowType) {
        Context context = AppUtils.getContext();
        TextView view = new TextView(context);
        view.setText("DEBUG");
        // FLAG_NOT_FOCUSABLE lets key input go to the windows behind; TRANSLUCENT allows a
        // see-through background.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }
}
