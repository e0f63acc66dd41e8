/*
 * Stores one field_id and value string pair tied to a numeric cid, keyed by a row id.
 */
package com.wangjing.dbhelper.model;

// Entity mapped to table "CLASSIFY_HIDDEN_DATA_ENTITY".
public class ClassifyHiddenDataEntity {

    /**
     * A boxed Long, so it can be null, while cid is a primitive that defaults to 0.
     */
    private Long id;
    private long cid;
    private String field_id;
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
