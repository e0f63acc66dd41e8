/*
 * Bean pairing a field_id string with a value string, both null until set.
 */
package com.melvaren.net.classify.entity;

public class FieldsEntity {
    private String field_id;
    private String value;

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
