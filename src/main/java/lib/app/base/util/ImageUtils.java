/*
 * Bitmap helpers for image files: reading EXIF rotation, decoding at a reduced size, rotating,
 * measuring, and deciding whether a file is sent unchanged. The size steps decode bounds only, so
 * they allocate no pixel memory.
 */
package lib.app.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class ImageUtils {
    public static void loadInto(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    /**
     * EXIF 中记录的旋转角度
     */
    public static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Orientations other than the three plain rotations, flips included, fall through and
            // give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            // An unreadable file or EXIF error is logged and also gives 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按 2 的倍数缩小采样, 使宽高不超过 reqWidth x reqHeight
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles only while both halved sides still reach the request: 4000x3000 asked for
        // 1000x1000 goes to 2 (2000x1500), then 4 fails because 750 < 1000, so sampleSize is 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The source bitmap is not recycled here; filtering smooths angles that are not right
        // angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * GIF 和 500K 以内的图片发原图
     */
    public static boolean shouldSendOriginal(String path) {
        // The extension check ignores case; 500 * 1024 is 512000 bytes, and a missing file has
        // length 0, so it also counts as original.
        return path.toLowerCase().endsWith(".gif") || new File(path).length() <= 500 * 1024;
    }

    /**
     * 图片文件的宽高 (first = 宽, second = 高)
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file can't be decoded, BitmapFactory leaves both values at -1.
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
