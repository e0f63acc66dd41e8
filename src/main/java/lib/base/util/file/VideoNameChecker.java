/*
 * Decides from the file name alone whether a video must be copied to a lower-case .mp4 name:
 * "clip.MP4" and "a.mov" give true, and "a.mp4" gives false.
 */
package lib.base.util.file;

import java.util.Locale;

public class VideoNameChecker {

    /**
     * 视频文件但后缀不是 ".mp4"(如 .MP4/.mov/.3gp)时,需复制成 .mp4 再上传
     */
    public static boolean shouldCopyAsMp4(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        return !fileName.endsWith(".mp4") && (lower.endsWith(".mp4") || lower.endsWith(".mov") || lower.endsWith(".3gp"));
    }
}
