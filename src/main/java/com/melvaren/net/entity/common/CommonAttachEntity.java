/*
 * Serializable bean for one attachment: a display url, an origin_url, an integer type and a pixel
 * width and height, each with a getter and setter. Being Serializable, it can be placed in a
 * Bundle or Intent extra.
 */
package com.melvaren.net.entity.common;

import java.io.Serializable;

public class CommonAttachEntity implements Serializable {
    private String url;
    private String origin_url;
    private int type;
    private int width;
    /**
     * Width and height read 0 when absent, so an aspect ratio computed from them needs a zero
     * check.
     */
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    // 2 为视频
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
