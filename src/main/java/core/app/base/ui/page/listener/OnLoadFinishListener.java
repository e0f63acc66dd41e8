/*
 * A single-method callback, so a lambda can signal that a page's content finished loading.
 */
package core.app.base.ui.page.listener;

/**
 * 页面(Fragment)内容加载完成的回调.
 */
public interface OnLoadFinishListener {
    void onLoadFinish();
}
