/*
 * Bean of two strings, both null until set; time is stored as text rather than as a number.
 */
package com.melvaren.net.entity.home;

/**
 * 皮肤包下发：time 为皮肤时间戳（"0" 恢复默认），url 为皮肤包地址
 */
public class Dispatch {
    private String time;
    private String url;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
