/*
 * File and screen helpers built on plain java.io and java.nio calls; copy failures come back as
 * false and delete results are ignored instead of throwing.
 */
package lib.app.core.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import lib.app.base.config.AppPaths;

public class FileUtils {

    public static String getVideoCacheDir() {
        // Only builds the path; the video directory is not created here.
        return AppPaths.CACHE_DIR + "video/";
    }

    // 清空目录内容，保留目录本身
    public static void clearDirectory(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory;
                // each delete result is ignored.
                clearDirectory(f);
            }
            f.delete();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean copyFile(String from, String to) {
        try {
            // Overwrites an existing target; java.nio.file.Files needs API level 26 or higher on
            // Android.
            Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            // A missing source or a missing target directory ends up here as false.
            return false;
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
