/*
 * User record whose username is fixed at construction and has no setter. Its nickname and
 * sortLetter stay null until set and can be changed later.
 */
package com.melvaren.net.easemob.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    private String sortLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
