/*
 * Mutable post bean filled from the data of an info-flow item. PaiDetailImageFragment.showPost
 * parses that item into this type, then reads author and content. The detail fragments read
 * attaches to build the media area. Each member is a plain get/set pair.
 */
package com.melvaren.net.entity.pai.newpai;

import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.common.CommonUserEntity;
import com.melvaren.net.entity.pai.TopicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍详情(信息流 125 项的 data).
 */
public class PaiNewDetailEntity {
    private int id;
    /**
     * Author avatar and username are read without a null check on author itself in
     * PaiDetailImageFragment.showPost.
     */
    private CommonUserEntity author;
    private String content;
    private String address;
    /**
     * reply_num and like_num are counters, and is_liked is an int flag rather than a boolean. All
     * three stay 0 unless set.
     */
    private int reply_num;
    private int like_num;
    private int is_liked;
    /**
     * No default value, unlike topics, so it stays null until set or parsed. The image fragment
     * iterates it, and the video fragment takes element 0 as the video.
     */
    private List<CommonAttachEntity> attaches;
    /**
     * Starts as an empty list, so getTopics returns a non-null list until setTopics replaces it,
     * which may be with null.
     */
    private List<TopicEntity.DataEntity> topics = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public List<TopicEntity.DataEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity.DataEntity> topics) {
        this.topics = topics;
    }
}
