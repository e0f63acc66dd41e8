// Stand-in for the Pili video view: a renderer that decodes nothing and only holds the player state.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;

public class PLVideoTextureView extends TextureView {
    private boolean playing;
    private boolean looping;
    private String videoPath;
    private float volume;
    private int aspectRatio;
    private AVOptions options;
    private PLOnInfoListener infoListener;
    private PLOnVideoFrameListener frameListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only marks playing once a path is set; nothing is decoded or drawn, unlike the real view.
     */
    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        volume = left;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /**
     * Listeners are stored but never called here, while the real player calls them on playback
     * events.
     */
    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        frameListener = listener;
    }
}
