// Stand-in for the Hyphenate chat SDK: a video body.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbPath;
    private final int duration;

    /**
     * Ignores fileLength, which the SDK body keeps.
     */
    public EMVideoMessageBody(String localPath, String thumbPath, int duration, long fileLength) {
        super(localPath);
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }
}
