/*
 * Has no UI of its own: initData does the whole crop, saves the result and finishes, returning
 * RESULT_OK only when the file was written.
 */
package com.melvaren.net.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import lib.app.base.config.AppPaths;
import lib.app.base.util.ImageUtils;

/**
 * 把 extra "path" 的图片居中裁成正方形头像, 写入 AppPaths.AVATAR_PATH
 */
public class CropImageActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bitmap bitmap = ImageUtils.decodeSampled(getIntent().getStringExtra("path"), 600, 600);
        // A null bitmap skips saving, so the activity finishes with the default RESULT_CANCELED.
        if (bitmap != null) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Centre crop: an 800×600 bitmap gives size 600, with the crop starting at x=100, y=0.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
            File file = new File(AppPaths.AVATAR_PATH);
            // Creates missing parent folders so FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The square is always rescaled to 300×300 and stored as JPEG at quality 90.
                Bitmap.createScaledBitmap(square, 300, 300, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
