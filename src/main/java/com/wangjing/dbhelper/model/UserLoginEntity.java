/*
 * Row holder linking a numeric uid to a password string, keyed by a nullable Long id.
 */
package com.wangjing.dbhelper.model;

// Entity mapped to table "USER_LOGIN_ENTITY".
public class UserLoginEntity {

    private Long id;
    private int uid;
    /**
     * Stored exactly as given to setUserPassword; this class applies no encoding.
     */
    private String userPassword;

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

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
