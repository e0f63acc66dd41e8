/*
 * Checks whether a string is a network URL and turns server-relative paths into full URLs by
 * prefixing the host string resource.
 */
package framework.base.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.melvaren.net.R;

import lib.core.util.AppUtils;

public class UrlUtils {

    public static boolean isInvalid(String url) {
        return !URLUtil.isNetworkUrl(url);
    }

    // 相对路径补上服务器地址
    public static String toUrl(String path) {
        // Empty input and anything already carrying a scheme pass through unchanged.
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // One leading slash is dropped, so "/a/b" and "a/b" give the same result.
        return AppUtils.getContext().getString(R.string.host) + (path.startsWith("/") ? path.substring(1) : path);
    }
}
