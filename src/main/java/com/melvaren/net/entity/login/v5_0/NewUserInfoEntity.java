/*
 * Bean holding one avatar string, null until set through its setter.
 */
package com.melvaren.net.entity.login.v5_0;

public class NewUserInfoEntity {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
