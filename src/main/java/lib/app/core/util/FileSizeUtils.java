package lib.app.core.util;

import java.io.File;

public class FileSizeUtils {

    /**
     * @param unit 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double getFileSize(String path, int unit) {
        // For example, 2048 bytes with unit 2 gives 2.0. A missing file gives 0.
        return new File(path).length() / Math.pow(1024, unit - 1);
    }
}
