/*
 * Detail page for a video post, built on PaiDetailImageFragment's helpers. After showPost renders
 * author and text, it sizes a VideoView to the screen width and the first attachment's aspect
 * ratio. It then plays that attachment's origin_url right away and reports load finished.
 * onDestroyView stops playback when the view goes away.
 */
package com.melvaren.net.fragment.pai;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melvaren.net.R;
import com.melvaren.net.base.BaseFragment;
import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.pai.newpai.PaiNewDetailEntity;

/**
 * 视频拍拍详情: 作者, 正文和视频(第一个附件, origin_url 为视频, url 为封面).
 */
public class PaiDetailVideoFragment extends BaseFragment {
    public PaiNewDetailEntity post;
    /**
     * Created in onViewCreated, so it is null before then. onDestroyView uses it.
     */
    public VideoView videoView;
    public OnSpaceChangeListener onSpaceChangeListener;

    /**
     * Callback receiving an int space value. The listener is stored through
     * setOnSpaceChangeListener.
     */
    public interface OnSpaceChangeListener {
        void onSpaceChange(int space);
    }

    public static PaiDetailVideoFragment newInstance(ModuleDataEntity.DataEntity data, String scenario, int replyId, boolean recommend,
                                                     boolean isDraft, Intent serviceIntent, int x, int y, int w, int h) {
        PaiDetailVideoFragment fragment = new PaiDetailVideoFragment();
        // Same argument format as the image page, and the other parameters do not go into the
        // bundle.
        fragment.setArguments(PaiDetailImageFragment.dataArguments(data));
        return fragment;
    }

    public void setOnSpaceChangeListener(OnSpaceChangeListener onSpaceChangeListener) {
        this.onSpaceChangeListener = onSpaceChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pai_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        post = PaiDetailImageFragment.showPost(this, view);
        // 视频模式为黑底, 文字用白色
        ((TextView) view.findViewById(R.id.tv_username)).setTextColor(Color.WHITE);
        ((TextView) view.findViewById(R.id.tv_content)).setTextColor(Color.WHITE);
        // Requires at least one attachment, because element 0 is taken as the video.
        CommonAttachEntity video = post.getAttaches().get(0);
        videoView = new VideoView(getContext());
        // Multiplies before dividing to keep integer precision. Example: a 1080-pixel screen and a
        // 720x1280 video give 1080*1280/720 = 1920. A width of 0 or less falls back to
        // WRAP_CONTENT.
        int height = video.getWidth() > 0 ? getResources().getDisplayMetrics().widthPixels * video.getHeight() / video.getWidth()
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        ((LinearLayout) view.findViewById(R.id.ll_media)).addView(videoView, LinearLayout.LayoutParams.MATCH_PARENT, height);
        // origin_url carries the video source. url, the cover, is not used here.
        videoView.setVideoPath(video.getOrigin_url());
        videoView.start();
        PaiDetailImageFragment.loadFinished(this);
    }

    @Override
    public void onDestroyView() {
        // Stops the player before the view is torn down, so playback does not outlive the page.
        videoView.stopPlayback();
        super.onDestroyView();
    }
}
