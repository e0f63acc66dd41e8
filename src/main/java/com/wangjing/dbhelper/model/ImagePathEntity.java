/*
 * Holds one path string and a nullable paiPublish id; Pai_PublishEntity.getImagePath returns lists
 * of this type from its DAO query.
 */
package com.wangjing.dbhelper.model;

// Entity mapped to table "IMAGE_PATH_ENTITY".
public class ImagePathEntity {

    private Long id;
    private String path;
    private Long paiPublish;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getPaiPublish() {
        return paiPublish;
    }

    public void setPaiPublish(Long paiPublish) {
        this.paiPublish = paiPublish;
    }
}
