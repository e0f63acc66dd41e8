/*
 * Overlay view with four states, all set through show: loading shows the spinner, empty and tip
 * show text, and failed shows text plus retry. The background choice in showBackground persists
 * between calls. The back button is hidden on every show and made visible only by
 * setOnBackClickListener while the spinner is hidden, so that call must follow the show it belongs
 * to.
 */
package com.melvaren.net.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvaren.net.R;

/**
 * 页面的加载/空/失败/提示浮层, 由 BaseActivity 盖在内容之上, 初始隐藏.
 */
public class LoadingView extends FrameLayout {
    public View rootView;
    public View progressBar;
    public TextView tipView;
    public View retryButton;
    public View backButton;
    /**
     * Persists across calls. The overloads that take a flag change it for every later show too.
     */
    public boolean showBackground = true;

    public LoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this, true);
        rootView = findViewById(R.id.ll_loading_root);
        progressBar = findViewById(R.id.pb_loading);
        tipView = findViewById(R.id.tv_loading_tip);
        retryButton = findViewById(R.id.btn_loading_retry);
        backButton = findViewById(R.id.btn_loading_back);
        // While visible, the clickable overlay takes touches, so views underneath do not get them.
        setClickable(true);
        // Hidden until a show method runs.
        setVisibility(GONE);
    }

    public View getLoadingRootView() {
        return rootView;
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showLoading(boolean showBackground) {
        setShowBackground(showBackground);
        showLoading();
    }

    public void showEmpty() {
        show(false, "暂无内容", false);
    }

    public void showFailed(int code) {
        // Example: code 404 shows 加载失败(404) with the retry button.
        show(false, "加载失败(" + code + ")", true);
    }

    public void showFailed(boolean showBackground, int code) {
        setShowBackground(showBackground);
        showFailed(code);
    }

    public void showTip(boolean showBackground, String tip) {
        setShowBackground(showBackground);
        show(false, tip, false);
    }

    /**
     * Applies the whole state on each call. The spinner follows loading. The tip is shown only
     * when it is non-null, and the text is set either way. Retry follows retry, and back is always
     * hidden.
     */
    public void show(boolean loading, String tip, boolean retry) {
        setBackgroundColor(showBackground ? Color.WHITE : Color.TRANSPARENT);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tipView.setVisibility(tip == null ? GONE : VISIBLE);
        tipView.setText(tip);
        retryButton.setVisibility(retry ? VISIBLE : GONE);
        backButton.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    /**
     * 失败或提示状态下显示返回按钮; backIcon 不为 0 时作为按钮背景.
     */
    public void setOnBackClickListener(OnClickListener listener, int backIcon) {
        if (backIcon != 0) {
            backButton.setBackgroundResource(backIcon);
        }
        backButton.setOnClickListener(listener);
        // Visible only while the spinner is hidden. If a later show call runs, it hides the button
        // again.
        backButton.setVisibility(progressBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
