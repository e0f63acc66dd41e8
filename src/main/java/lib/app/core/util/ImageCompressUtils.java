/*
 * Compresses an image into a target directory using limits parsed from JSON config. Small images
 * and GIFs are copied with their own suffix, while larger ones are downsampled and written as
 * JPEG. Output names carry System.nanoTime so repeated calls get distinct files.
 */
package lib.app.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressUtils {

    public static class CompressParams {
        public int max_side;
        public int max_kb;
        public int quality;
    }

    /**
     * @return 带 "." 的后缀,没有后缀时为 ".jpg"
     */
    public static String getSuffix(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "/a.b/c" gives ".jpg" while
        // "/a/c.png" gives ".png".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : ".jpg";
    }

    public static CompressParams parseCompressConfig(String config) {
        return JSON.parseObject(config, CompressParams.class);
    }

    /**
     * 压缩到 dir 下: 长边不超过 max_side 且不大于 max_kb 的图(及 gif)原样复制,否则缩放后按 JPEG 重新编码.
     *
     * @param quality 大于 0 时代替配置中的 quality
     * @return 压缩后的文件路径,失败时为 null
     */
    public static String compress(String src, String dir, CompressParams params, int quality) {
        String path = src.replace("file://", "");
        new File(dir).mkdirs();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // The GIF check is case-sensitive; max_kb 500 allows up to 512000 bytes.
        if (path.endsWith(".gif") || (side <= params.max_side && new File(path).length() <= params.max_kb * 1024L)) {
            String out = dir + "compress_" + System.nanoTime() + getSuffix(path);
            return FileUtils.copyFile(path, out) ? out : null;
        }
        options.inJustDecodeBounds = false;
        // Integer division: a 4000px side with max_side 1920 gives 2, while a 3000px side gives 1,
        // so that image decodes at full size.
        options.inSampleSize = Math.max(1, side / params.max_side);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        String out = dir + "compress_" + System.nanoTime() + ".jpg";
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // A quality of 0 or below falls back to the configured value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : params.quality, stream);
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            // Recycled in finally, so the pixel memory is released whether or not the write
            // succeeded.
            bitmap.recycle();
        }
    }
}
