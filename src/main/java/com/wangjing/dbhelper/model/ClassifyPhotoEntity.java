/*
 * Value holder for one image: url, key and pixel width and height; FieldsInfoEntity keeps a list
 * of these as JSON.
 */
package com.wangjing.dbhelper.model;

/**
 * 分类信息图片字段中的一张图.
 */
public class ClassifyPhotoEntity {
    private String url;
    private String key;
    /**
     * Both sizes default to 0 when never set or when absent from the parsed JSON.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
