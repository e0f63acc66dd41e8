/*
 * Bean for a user with a numeric uid, username, avatar string, integer gender and is_followed
 * value. The ints read 0 and the strings null when a value is missing.
 */
package com.melvaren.net.entity.common;

/**
 * 帖子作者.
 */
public class CommonUserEntity {
    private int uid;
    private String username;
    private String avatar;
    private int gender;
    /**
     * This is kept as an int rather than a boolean, so any non-zero code passes through unchanged.
     */
    private int is_followed;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }
}
