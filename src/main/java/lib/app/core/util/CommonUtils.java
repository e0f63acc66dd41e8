/*
 * Collects helpers that work through the application context or a passed context: resource
 * lookups, screen metrics, a shared click debounce, navigation shortcuts, soft-keyboard cleanup
 * for finishing activities, media scanning and toasts. The three navigation methods all forward to
 * JumpUtils.jumpByDirect with a null third argument.
 */
package lib.app.core.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;

import lib.core.util.AppUtils;

public class CommonUtils {
    /**
     * Shared by every caller, so a click on one view followed within 500ms by a click on another
     * also counts as fast.
     */
    private static long lastClickTime;

    public static String getString(int resId) {
        return AppUtils.getContext().getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return AppUtils.getContext().getResources().getBoolean(resId);
    }

    public static int getRealScreenHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    // 500ms 内的第二次点击算快速点击
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first call is never fast; every call resets the timer, so clicks 400ms apart
        // keep counting as fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void jump(Context context, String direct, boolean isGoToMain) {
        JumpUtils.jumpByDirect(context, direct, null);
    }

    public static void openWeb(Context context, String url, int from) {
        JumpUtils.jumpByDirect(context, url, null);
    }

    public static void openDirect(Context context, String direct, int from) {
        JumpUtils.jumpByDirect(context, direct, null);
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 关闭中的 Activity：收起软键盘
    public static void releaseActivity(Activity activity) {
        // Does nothing unless the activity is finishing.
        if (activity == null || !activity.isFinishing()) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // 关闭中的 Activity：断开 InputMethodManager 对其 View 的引用
    public static void releaseContext(Context context) {
        // Only a finishing Activity is processed; any other context returns at once.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reads private InputMethodManager fields by reflection; a field that is missing or can't
        // be accessed is skipped silently.
        for (String name : new String[]{"mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(imm);
                // A field is cleared only when it points at a view of this activity, so views of
                // other windows stay in place.
                if (v instanceof View && ((View) v).getContext() == context) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void scanDirectory(String dir) {
        // A null path, a non-directory or an empty directory returns without scanning;
        // subdirectories are passed on as paths and are not descended into.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        MediaScannerConnection.scanFile(AppUtils.getContext(), paths, null, null);
    }

    public static void showToast(final String msg) {
        // Posting to the main looper lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
