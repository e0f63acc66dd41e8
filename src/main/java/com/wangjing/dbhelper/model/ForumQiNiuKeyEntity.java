/*
 * Value holder for one uploaded attachment of a post's text-and-image content: url, pixel size,
 * position, a numeric type, urlIndex and duration. AddImgTextEntity stores lists of these as JSON
 * through its converter.
 */
package com.wangjing.dbhelper.model;

/**
 * 帖子图文中一个已上传附件(七牛key).
 */
public class ForumQiNiuKeyEntity {
    private String url;
    private int width;
    /**
     * Every int field here defaults to 0 when missing from the JSON that
     * AddImgTextEntity.ImagePathConverter parses.
     */
    private int height;
    private int position;
    private int type;
    private int urlIndex;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
