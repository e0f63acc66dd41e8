/*
 * Bean holding an int id, a long cid and a fieldJson string. Because it is Serializable, it can
 * travel as an Intent or Bundle extra.
 */
package com.melvaren.net.classify.entity;

import java.io.Serializable;

public class CommitResultEntity implements Serializable {
    private int id;
    private long cid;
    private String fieldJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getFieldJson() {
        return fieldJson;
    }

    public void setFieldJson(String fieldJson) {
        this.fieldJson = fieldJson;
    }
}
