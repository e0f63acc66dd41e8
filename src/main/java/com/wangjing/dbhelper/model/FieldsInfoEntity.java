/*
 * Holds one field of a record identified by cid: field_id, a type string, a text value and a list
 * of images. The nested ImagesConverter stores the image list as one JSON array text column and
 * parses it back, so images round-trip through a single string while the other fields are plain
 * columns.
 */
package com.wangjing.dbhelper.model;

import com.alibaba.fastjson.JSON;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

// Entity mapped to table "FIELDS_INFO_ENTITY".
public class FieldsInfoEntity {

    private Long id;
    private long cid;
    private String field_id;
    private String type;
    private String value;
    /**
     * Empty by default so callers can read or add to it before anything is set; setImages can
     * replace it with null.
     */
    private List<ClassifyPhotoEntity> images = new ArrayList<>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ClassifyPhotoEntity> getImages() {
        return images;
    }

    public void setImages(List<ClassifyPhotoEntity> images) {
        this.images = images;
    }

    // Kept as a JSON text column.
    public static class ImagesConverter implements PropertyConverter<List<ClassifyPhotoEntity>, String> {
        @Override
        public List<ClassifyPhotoEntity> convertToEntityProperty(String databaseValue) {
            // Returns ClassifyPhotoEntity objects whose url, key, width and height come from the
            // JSON properties of the same names.
            return JSON.parseArray(databaseValue, ClassifyPhotoEntity.class);
        }

        @Override
        public String convertToDatabaseValue(List<ClassifyPhotoEntity> entityProperty) {
            // Serialises the full list, so an empty list is stored as an empty JSON array rather
            // than no value.
            return JSON.toJSONString(entityProperty);
        }
    }
}
