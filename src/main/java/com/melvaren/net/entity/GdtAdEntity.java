/*
 * Bean for one ad slot's settings: the ad type, Android ad and media ids, a full_screen value and
 * a timeout, each with a plain getter and setter. The int fields read 0 and the strings null when
 * a value is absent, so an unset int cannot be told apart from an explicit 0.
 */
package com.melvaren.net.entity;

public class GdtAdEntity {
    private int ad_type;
    private String android_ad_id;
    private String android_media_id;
    private int full_screen;
    private int timeout;

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
