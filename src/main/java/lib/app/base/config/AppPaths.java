/*
 * Builds app-private directory paths under the internal files directory and creates those
 * directories once, when the class is first loaded.
 */
package lib.app.base.config;

import java.io.File;

import lib.core.util.AppUtils;

public class AppPaths {
    /**
     * Directory constants end in "/", so file names can be appended directly, as AVATAR_PATH does.
     */
    public static final String ROOT_DIR = AppUtils.getContext().getFilesDir().getPath() + "/";
    public static final String CACHE_DIR = ROOT_DIR + "cache/";
    public static final String TEMP_DIR = ROOT_DIR + "temp/";
    public static final String COMPRESS_DIR = ROOT_DIR + "compress/";
    public static final String VIDEO_CROP_DIR = ROOT_DIR + "video_crop/";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";
    public static final String AVATAR_PATH = CACHE_DIR + "avatar.png";

    static {
        // mkdirs results are ignored; AVATAR_PATH is a file and is not created here.
        for (String dir : new String[]{CACHE_DIR, TEMP_DIR, COMPRESS_DIR, VIDEO_CROP_DIR, DOWNLOAD_DIR}) {
            new File(dir).mkdirs();
        }
    }
}
