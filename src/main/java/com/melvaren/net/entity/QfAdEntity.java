/*
 * Bean for one ad. It holds an id and type, a name and description, a direct target, a source
 * icon, start and expire strings, a list of attachments, two timing ints and three display ints.
 * Every field has a plain getter and setter. The ints read 0 and the strings and list read null
 * when absent. Nothing here validates the values or how they relate to each other.
 */
package com.melvaren.net.entity;

import com.melvaren.net.entity.common.CommonAttachEntity;

import java.util.List;

/**
 * 千帆广告（开屏 / 全局）；adContentType 0 平台广告，1 智能云广告
 */
public class QfAdEntity {
    private int ad_id;
    private int ad_type;
    private String name;
    private String desc;
    private String direct;
    private String source_icon;
    /**
     * start_at and expire_at stay as raw strings, with no parsing or range check here, so any
     * comparison of them happens wherever they are read.
     */
    private String start_at;
    private String expire_at;
    /**
     * The list may be null or empty, and each element carries a url, an origin url, a type code
     * and a size.
     */
    private List<CommonAttachEntity> attach;
    private int time;
    private int time_skip;
    private int show_pass_type;
    private int show_ad;
    private int full_screen;
    /**
     * When this is absent it reads 0, which falls under the platform-ad case.
     */
    private int adContentType;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getSource_icon() {
        return source_icon;
    }

    public void setSource_icon(String source_icon) {
        this.source_icon = source_icon;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime_skip() {
        return time_skip;
    }

    public void setTime_skip(int time_skip) {
        this.time_skip = time_skip;
    }

    public int getShow_pass_type() {
        return show_pass_type;
    }

    public void setShow_pass_type(int show_pass_type) {
        this.show_pass_type = show_pass_type;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getAdContentType() {
        return adContentType;
    }

    public void setAdContentType(int adContentType) {
        this.adContentType = adContentType;
    }
}
