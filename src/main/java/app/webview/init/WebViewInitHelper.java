/*
 * Process-wide flag recording whether WebView setup has run; callers set it and read it.
 */
package app.webview.init;

public class WebViewInitHelper {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        WebViewInitHelper.initialized = initialized;
    }
}
