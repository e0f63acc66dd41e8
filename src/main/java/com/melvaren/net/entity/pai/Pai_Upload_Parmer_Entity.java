/*
 * Public fields with no accessors, so callers fill the body directly. Location is carried twice,
 * as longitude/latitude and as lat/lng, and every value is a string. Images go in attaches and a
 * single video goes in video.
 */
package com.melvaren.net.entity.pai;

import com.wangjing.dbhelper.model.PublishVideoEntity;

import java.util.List;

/**
 * 发布本地圈的请求体.
 */
public class Pai_Upload_Parmer_Entity {
    public String content;
    public String longitude;
    public String latitude;
    public String address;
    public String lat;
    public String lng;
    public String mac;
    public String device;
    public String net;
    public String product_code;
    public String at_uid;
    public List<Pai_Publish_ImagesEntity> attaches;
    public PublishVideoEntity video;
}
