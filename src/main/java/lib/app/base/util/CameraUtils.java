/*
 * Opens the camera screen and waits for its result.
 */
package lib.app.base.util;

import android.app.Activity;
import android.content.Intent;

import com.melvaren.net.activity.publish.camera.CameraActivity;
import com.melvaren.net.activity.publish.camera.CameraConfig;

public class CameraUtils {
    /**
     * 拍照; 结果 extra "photo_path" 为照片文件路径
     */
    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // The result comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }
}
