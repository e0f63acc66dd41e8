/*
 * Opens the screen for a jump target. A web URL goes to the in-app web view and anything else
 * returns to the main tab screen. A null context or an empty target does nothing.
 */
package lib.app.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvaren.net.MainTabActivity;
import com.melvaren.net.activity.WebviewActivity;

public class JumpUtils {

    // http(s) 打开网页，其他（应用内 scheme）回到首页
    public static void jumpByDirect(Context context, String direct, Object extra) {
        if (context == null || TextUtils.isEmpty(direct)) {
            return;
        }
        Intent intent;
        if (direct.startsWith("http://") || direct.startsWith("https://")) {
            intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", direct);
        } else {
            intent = new Intent(context, MainTabActivity.class);
        }
        // Android requires a new-task flag when an activity is started from a non-Activity context
        // such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
