/*
 * Small video helpers: read a duration, check that a file exists, and pick an output size and
 * bitrate capped at a long side of 1280 pixels and 2,000,000 bits per second.
 */
package lib.app.core.util;

import android.media.MediaMetadataRetriever;

import androidx.core.util.Pair;

import java.io.File;

public class VideoUtils {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BITRATE = 2000 * 1000;

    /**
     * @return 时长(秒),读不出时为 0
     */
    public static int getVideoDuration(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            // Metadata duration is in milliseconds and integer division truncates, so 5999 ms
            // gives 5. Any failure, including missing metadata, gives 0.
            return (int) (Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean prepareVideo(String path) {
        return new File(path).isFile();
    }

    /**
     * 长边不超过 1280,宽高取偶数;尺寸未知时为 720x1280
     */
    public static Pair<Integer, Integer> getTargetSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new Pair<>(720, MAX_SIDE);
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        // Example: 1920x1080 scales by 1280/1920 to 1280x720. Smaller videos keep a scale of 1,
        // and odd sides round down to even, so 1001x751 becomes 1000x750.
        return new Pair<>(Math.round(width * scale) / 2 * 2, Math.round(height * scale) / 2 * 2);
    }

    public static int getTargetBitrate(int bitrate) {
        // Zero or negative means the bitrate is unknown, and the cap is used instead.
        return bitrate <= 0 ? MAX_BITRATE : Math.min(bitrate, MAX_BITRATE);
    }
}
