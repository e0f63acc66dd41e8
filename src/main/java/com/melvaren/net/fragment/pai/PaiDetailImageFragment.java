/*
 * Detail page for an image post. The fragment arguments carry the info-flow data as a JSON string.
 * showPost parses that string, takes the first feed item as a PaiNewDetailEntity, and fills in
 * author and text. onViewCreated then adds one image view per attachment and reports load
 * finished. PaiDetailVideoFragment reuses dataArguments, showPost, loadFinished and toUri, so
 * changes to those helpers affect both pages.
 */
package com.melvaren.net.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvaren.net.R;
import com.melvaren.net.base.BaseFragment;
import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.pai.newpai.PaiNewDetailEntity;

import java.io.File;

import framework.app.util.json.JsonUtils;

/**
 * 图片拍拍详情: 作者, 正文和全部图片.
 */
public class PaiDetailImageFragment extends BaseFragment {
    /**
     * Bundle key under which the serialized data string is stored and read.
     */
    public static final String DATA = "data";
    /**
     * Set in onViewCreated from showPost, and null before the view exists.
     */
    public PaiNewDetailEntity post;

    public static PaiDetailImageFragment newInstance(ModuleDataEntity.DataEntity data, String id, int replyId, int position,
                                                     boolean fromHotFragment, boolean isDraft, String pageTitle, Intent serviceIntent) {
        PaiDetailImageFragment fragment = new PaiDetailImageFragment();
        // The arguments are built from data alone through dataArguments, and the other parameters
        // do not go into the bundle.
        fragment.setArguments(dataArguments(data));
        return fragment;
    }

    public static Bundle dataArguments(ModuleDataEntity.DataEntity data) {
        Bundle args = new Bundle();
        // Serializes to a JSON string with fastjson, so the bundle holds a plain string that
        // showPost parses back.
        args.putString(DATA, JSON.toJSONString(data));
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pai_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        post = showPost(this, view);
        LinearLayout media = view.findViewById(R.id.ll_media);
        // One full-width image view per attachment, added in attachment order.
        for (CommonAttachEntity attach : post.getAttaches()) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            media.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The ratio is width over height. Example: 1080x720 gives 1.5, so a view 1080 wide
            // becomes 720 tall. A height of 0 or less falls back to 1, a square.
            image.setAspectRatio(attach.getHeight() > 0 ? attach.getWidth() / (float) attach.getHeight() : 1f);
            image.setImageURI(toUri(attach.getUrl()));
        }
        // Runs only after every image view is added.
        loadFinished(this);
    }

    /**
     * 取出交来的帖子(信息流第一项), 显示作者和正文.
     */
    public static PaiNewDetailEntity showPost(BaseFragment fragment, View view) {
        // Requires the DATA argument, and the feed must have at least one item, because only item
        // 0 is used.
        ModuleDataEntity.DataEntity data = JSON.parseObject(fragment.getArguments().getString(DATA), ModuleDataEntity.DataEntity.class);
        PaiNewDetailEntity post = JsonUtils.parse(data.getFeed().get(0).getData(), PaiNewDetailEntity.class);
        // An avatar is set only when non-empty, so a null or blank avatar leaves the layout's
        // default image in place.
        if (post.getAuthor().getAvatar() != null && !post.getAuthor().getAvatar().isEmpty()) {
            ((SimpleDraweeView) view.findViewById(R.id.sdv_avatar)).setImageURI(toUri(post.getAuthor().getAvatar()));
        }
        ((TextView) view.findViewById(R.id.tv_username)).setText(post.getAuthor().getUsername());
        ((TextView) view.findViewById(R.id.tv_content)).setText(post.getContent());
        // Returned so the caller can build the media area from the same parsed post.
        return post;
    }

    public static void loadFinished(BaseFragment fragment) {
        // The listener is optional, and when it is null nothing is reported.
        if (fragment.onLoadFinishListener != null) {
            fragment.onLoadFinishListener.onLoadFinish();
        }
    }

    /**
     * 本地草稿给的是文件路径, 服务器给的是网址.
     */
    public static Uri toUri(String path) {
        // A path starting with "/" becomes a file URI, for example /storage/a.jpg. Anything else,
        // such as an http address, is parsed as is. A null path throws NullPointerException.
        return path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }
}
