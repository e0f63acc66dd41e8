/*
 * Plays assets/login_bg.gif in the given view; any failure to open or decode it hides the view
 * instead.
 */
package app.main.core.util;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 登录/注册页的动图背景 (assets/login_bg.gif); 没有时隐藏
 */
public class GifBgHelper {
    public static void load(GifImageView view) {
        try {
            view.setImageDrawable(new GifDrawable(view.getContext().getAssets().openFd("login_bg.gif")));
        } catch (Exception e) {
            view.setVisibility(View.GONE);
        }
    }
}
