/*
 * Bean with an audio url and an attach_time int. attach_time can be set but has no getter here.
 */
package com.melvaren.net.entity.my;

public class AudioInfoEntity {
    private String url;
    private int attach_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }
}
