/*
 * Plain holder for user fields: uid, username, avatar, gender, user_type, phone, birthday and
 * token. Unlike most classes in this package it has no Long id field.
 */
package com.wangjing.dbhelper.model;

public class UserDataEntity {
    private int uid;
    private String username;
    private String avatar;
    /**
     * gender and user_type are ints whose setters accept any value without checks.
     */
    private int gender;
    private int user_type;
    private String phone;
    /**
     * Kept as a string in whatever format the setter was given; nothing here parses it.
     */
    private String birthday;
    /**
     * A plain string field set and read as is, like the others.
     */
    private String token;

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

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
