/*
 * Mutable ad bean. It holds an id, an int type, an attachment list of the same CommonAttachEntity
 * type that posts use, text fields, a link, a publisher avatar and an int display mode for images.
 * Each member is a plain get/set pair with no checks.
 */
package com.melvaren.net.entity.renvovex;

import com.melvaren.net.entity.common.CommonAttachEntity;

import java.util.List;

public class AdContentEntity {
    private int ad_id;
    /**
     * The int codes ad_type and img_show_type are stored as given, and nothing here maps them to
     * meanings.
     */
    private int ad_type;
    /**
     * Null until set, because there is no default list.
     */
    private List<CommonAttachEntity> attach;
    private String desc;
    private String link_url;
    private String title;
    private String show_tag;
    private String publisher_avatar;
    private int img_show_type;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_tag() {
        return show_tag;
    }

    public void setShow_tag(String show_tag) {
        this.show_tag = show_tag;
    }

    public String getPublisher_avatar() {
        return publisher_avatar;
    }

    public void setPublisher_avatar(String publisher_avatar) {
        this.publisher_avatar = publisher_avatar;
    }

    public int getImg_show_type() {
        return img_show_type;
    }

    public void setImg_show_type(int img_show_type) {
        this.img_show_type = img_show_type;
    }
}
