/*
 * Collects publish-event parameters in one string map. Each setter writes its value under a fixed
 * key. Calling a setter again overwrites the earlier value. A key is absent until its setter runs,
 * and a null value is stored as a null entry, which HashMap allows.
 */
package com.melvaren.net.entity.umeng.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布内容的友盟事件参数,按友盟的 key 保存.
 */
public class UmengPublishEventEntity {
    /**
     * Final, so every getParams call returns this same map instance.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * Returns the live map, not a copy, so changes the caller makes to it show up in later reads.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void setUM_Key_Content_Type(String value) {
        params.put("UM_Key_Content_Type", value);
    }

    public void setUM_Key_Content_ID(String value) {
        params.put("UM_Key_Content_ID", value);
    }

    public void setUM_Key_Content_Details(String value) {
        params.put("UM_Key_Content_Details", value);
    }

    public void setUM_Key_Content_Forum(String value) {
        params.put("UM_Key_Content_Forum", value);
    }

    public void setUM_Key_Content_Talk(String value) {
        params.put("UM_Key_Content_Talk", value);
    }

    public void setUM_Key_Content_Picnum(String value) {
        params.put("UM_Key_Content_Picnum", value);
    }

    public void setUM_Key_Content_Include_Video(String value) {
        params.put("UM_Key_Content_Include_Video", value);
    }

    public void setUM_Key_Content_Video_length(String value) {
        params.put("UM_Key_Content_Video_length", value);
    }

    public void setUM_Key_User_ID(String value) {
        params.put("UM_Key_User_ID", value);
    }

    public void setUM_Key_User_Level(String value) {
        params.put("UM_Key_User_Level", value);
    }

    public void setUM_Key_Submit_Date(String value) {
        params.put("UM_Key_Submit_Date", value);
    }
}
