/*
 * Mutable photo record. Only url and width can be read back. loaclUrl, key, id and height have
 * setters but no getters, so a caller can store them here but cannot read them through this class.
 */
package com.melvaren.net.entity.my;

public class PhotoInfoEntity {
    private String url;
    private String loaclUrl;
    private String key;
    private int id;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoaclUrl(String loaclUrl) {
        this.loaclUrl = loaclUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
