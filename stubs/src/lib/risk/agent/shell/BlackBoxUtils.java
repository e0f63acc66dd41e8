// Stand-in for the risk-control SDK's device fingerprint (black_box, sent with a forum post): the device model and ANDROID_ID.
package lib.risk.agent.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

/**
 * 设备指纹: 由设备型号与 ANDROID_ID 组成
 */
public class BlackBoxUtils {

    public static String getBlackBox(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Base64.encodeToString((Build.MODEL + "|" + androidId).getBytes(), Base64.NO_WRAP);
    }
}
