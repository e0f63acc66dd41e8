/*
 * Launches the system camera without an output URI, so the photo comes back as the small bitmap in
 * the result's "data" extra. That bitmap is written at JPEG quality 100 to a new file in the temp
 * directory, and the file path is returned to the caller under "photo_path". On any failure the
 * trace is printed and the screen closes without a result.
 */
package com.melvaren.net.activity.publish.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melvaren.net.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import lib.app.base.config.AppPaths;

/**
 * 调起系统相机拍照, 存为文件后以 "photo_path" 返回
 */
public class CameraActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The name uses the current millisecond time, as in camera_<millis>.jpg, so successive
            // shots get separate files.
            File file = new File(AppPaths.TEMP_DIR, "camera_" + System.currentTimeMillis() + ".jpg");
            // Creates the temp directory if it is missing, because the stream below cannot open a
            // file in a missing directory.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                // Set only after compress has returned, so a write error leaves no result set.
                setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
