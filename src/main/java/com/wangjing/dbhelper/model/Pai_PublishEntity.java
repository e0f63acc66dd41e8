/*
 * Holds a publish record: user id, text, at-mention data, address, coordinates as strings, a state
 * and a video key. Its two relations load lazily through the DaoSession attached by
 * __setDaoSession. getPublishVideoEntity loads the video row for the video key and loads again
 * whenever that key changes, while getImagePath queries the image rows for this id once and keeps
 * the list. Both getters throw DaoException if no session was attached, so an object built with
 * new needs __setDaoSession before either getter runs.
 */
package com.wangjing.dbhelper.model;

import com.greendao.DaoSession;
import org.greenrobot.greendao.DaoException;

import java.util.List;

// Entity mapped to table "PAI__PUBLISH_ENTITY".
public class Pai_PublishEntity {

    private Long id;
    private int uid;
    private String content;
    private String atContent;
    private String address;
    /**
     * Longitude and latitude are strings, so any numeric use needs parsing by the caller.
     */
    private String longitude;
    private String latitude;
    private String atUserIdsList;
    /**
     * Key that getPublishVideoEntity loads; changing it through setVideo makes the next call load
     * the row again.
     */
    private Long video;
    private int state;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * Last loaded video row; valid only while publishVideoEntity__resolvedKey equals video.
     */
    private PublishVideoEntity publishVideoEntity;
    /**
     * Key the cached video was loaded for; null means nothing has been loaded yet. transient keeps
     * it out of Java serialisation, as with daoSession.
     */
    private transient Long publishVideoEntity__resolvedKey;
    /**
     * Filled on the first getImagePath call and not refreshed after that; setting it back to null
     * makes the next call query again.
     */
    private List<ImagePathEntity> imagePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAtUserIdsList() {
        return atUserIdsList;
    }

    public void setAtUserIdsList(String atUserIdsList) {
        this.atUserIdsList = atUserIdsList;
    }

    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-one relationship, resolved on first access. */
    public PublishVideoEntity getPublishVideoEntity() {
        Long __key = this.video;
        // The load is skipped only when the cached key equals video. Example: video 5 loads row 5
        // and records 5; after setVideo(7) the keys differ, so row 7 is loaded. With video null
        // the recorded key stays null, so every call loads again.
        if (publishVideoEntity__resolvedKey == null || !publishVideoEntity__resolvedKey.equals(__key)) {
            // Copied to a local so the null check and the use see the same reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; only the two field writes are synchronised so the
            // row and its key change together.
            PublishVideoEntity publishVideoEntityNew = daoSession.getPublishVideoEntityDao().load(__key);
            synchronized (this) {
                publishVideoEntity = publishVideoEntityNew;
                publishVideoEntity__resolvedKey = __key;
            }
        }
        return publishVideoEntity;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ImagePathEntity> getImagePath() {
        if (imagePath == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries the image rows that belong to this entity's id.
            List<ImagePathEntity> imagePathNew = daoSession.getImagePathEntityDao()._queryPai_PublishEntity_ImagePath(id);
            synchronized (this) {
                // Checked again inside the lock: if two threads both queried, the first stored
                // list wins and the other result is dropped, so callers share one list instance.
                if (imagePath == null) {
                    imagePath = imagePathNew;
                }
            }
        }
        return imagePath;
    }
}
