/*
 * Opens the service terms or the privacy policy page by appending agreement/service or
 * agreement/privacy to the host string resource and passing the result to JumpUtils.
 */
package app.main.core.util;

import android.content.Context;

import com.melvaren.net.R;

import lib.app.core.util.JumpUtils;

/**
 * 打开《服务条款》《隐私政策》网页
 */
public class AgreementHelper {
    public static void openService(Context context) {
        JumpUtils.jumpByDirect(context, context.getString(R.string.host) + "agreement/service", null);
    }

    public static void openPrivacy(Context context) {
        JumpUtils.jumpByDirect(context, context.getString(R.string.host) + "agreement/privacy", null);
    }
}
