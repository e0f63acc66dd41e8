/*
 * Row holder for a forum publish record: string cid, numeric fid, title, content, typeid, sortid,
 * anonymous and state, keyed by a nullable Long id. Setters store values as given with no checks.
 */
package com.wangjing.dbhelper.model;

// Entity mapped to table "FORUM__PUBLISH_ENTITY".
public class Forum_PublishEntity {

    private Long id;
    /**
     * A String here, while the other entities in this package hold cid as a primitive long, so
     * matching records across them needs a conversion.
     */
    private String cid;
    private int fid;
    private String forumTitle;
    private String forumContent;
    private int typeid;
    private int sortid;
    /**
     * anonymous and state are plain ints; their setters accept any value.
     */
    private int anonymous;
    private int state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
