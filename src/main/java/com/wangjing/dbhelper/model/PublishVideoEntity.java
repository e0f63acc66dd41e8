/*
 * Row holder for one video: url, cover, width w, height h, a double video_size and an int
 * time_length, keyed by a nullable Long id. Pai_PublishEntity reaches it through its video key in
 * getPublishVideoEntity.
 */
package com.wangjing.dbhelper.model;

// Entity mapped to table "PUBLISH_VIDEO_ENTITY".
public class PublishVideoEntity {

    private Long id;
    private String url;
    private String cover;
    /**
     * w and h default to 0 when unset, so a ratio computed from them must handle a zero divisor.
     */
    private int w;
    private int h;
    /**
     * video_size is a double and keeps fractions, while time_length is an int and holds whole
     * units only.
     */
    private double video_size;
    private int time_length;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public double getVideo_size() {
        return video_size;
    }

    public void setVideo_size(double video_size) {
        this.video_size = video_size;
    }

    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }
}
