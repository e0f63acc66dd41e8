/*
 * Classifies a path as app-owned (0) or user-owned (1) with a plain string prefix match on the app
 * root directory.
 */
package lib.app.core.util;

import lib.app.base.config.AppPaths;

public class PathUtils {

    /**
     * @return 0 应用自己目录下的文件(可删), 1 用户的文件(相册、录音等,不可删)
     */
    public static int getPathType(String path) {
        return path.startsWith(AppPaths.ROOT_DIR) ? 0 : 1;
    }
}
