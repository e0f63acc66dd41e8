/*
 * Turns a picked Uri into a local file path, copying content that has no plain path into the temp
 * directory so later code can read it as a file.
 */
package lib.app.base.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lib.app.base.config.AppPaths;

public class UriUtils {
    /**
     * 文件路径或 file:// 直接取路径; content:// 先复制到临时目录
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A Uri without a scheme is treated as a plain path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Copies are named by the current time and always get a .jpg suffix, whatever the content
        // type.
        File file = new File(AppPaths.TEMP_DIR, "pick_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null stream from the resolver, returns null; a partly
            // written copy stays on disk.
            return null;
        }
        return file.getPath();
    }
}
