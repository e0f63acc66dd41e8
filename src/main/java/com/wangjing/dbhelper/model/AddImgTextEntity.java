/*
 * Holds one text-and-image block linked to a forumId and a cid: entered text, an at-mention text,
 * a position and a list of uploaded image keys. The nested ImagePathConverter turns that list into
 * one JSON array string for a text column and parses it back with fastjson, so the whole list
 * round-trips through a single field.
 */
package com.wangjing.dbhelper.model;

import com.alibaba.fastjson.JSON;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

// Entity mapped to table "ADD_IMG_TEXT_ENTITY".
public class AddImgTextEntity {

    private Long id;
    private Long forumId;
    private long cid;
    private String inputContent;
    private String atContent;
    private int position;
    /**
     * Starts as an empty list so addImage works on a new object; a list given to setImagePath
     * replaces it, and a null set there makes addImage throw NullPointerException.
     */
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Appends in call order with no duplicate check, so adding the same key twice stores it twice.
     */
    public void addImage(ForumQiNiuKeyEntity key) {
        imagePath.add(key);
    }

    // Kept as a JSON text column.
    public static class ImagePathConverter implements PropertyConverter<List<ForumQiNiuKeyEntity>, String> {
        @Override
        public List<ForumQiNiuKeyEntity> convertToEntityProperty(String databaseValue) {
            // Rebuilds the list from the JSON array text that convertToDatabaseValue writes; each
            // element's url, width, position and other properties are matched by name.
            return JSON.parseArray(databaseValue, ForumQiNiuKeyEntity.class);
        }

        @Override
        public String convertToDatabaseValue(List<ForumQiNiuKeyEntity> entityProperty) {
            // Writes the whole list as one JSON array, e.g. a single key with url "a" and width
            // 100 becomes an array holding one object with those property values.
            return JSON.toJSONString(entityProperty);
        }
    }
}
