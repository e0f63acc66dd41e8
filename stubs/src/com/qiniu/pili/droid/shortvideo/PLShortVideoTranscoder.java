// Stand-in for the Qiniu PLDroid ShortVideo SDK: "transcodes" by copying the source to the destination on a worker thread, reporting progress, then success (or failure when the source cannot be read).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoTranscoder {
    public static final int ERROR_IO = 13;
    private final String src;
    private final String dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /**
     * Size and bitrate are ignored here; the SDK re-encodes to them.
     */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onProgressUpdate(0f);
                    Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    listener.onProgressUpdate(1f);
                    listener.onSaveVideoSuccess(dst);
                } catch (Exception e) {
                    listener.onSaveVideoFailed(ERROR_IO);
                }
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }
}
