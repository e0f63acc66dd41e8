/*
 * Mutable settings bean: an int position type, a retry value, start and expiry strings, a
 * full-screen flag and an int time. All are plain get/set pairs.
 */
package com.melvaren.net.entity.renvovex;

public class SmartRenvoVexEntity {
    private int position_type;
    /**
     * Typed as Object, so it holds whatever shape it is given, and callers must check its type
     * before using it.
     */
    private Object retry;
    /**
     * start_at and expire_at are kept as raw strings, so nothing here parses or compares them.
     */
    private String start_at;
    private String expire_at;
    /**
     * full_screen is an int rather than a boolean, and it stays 0 until set.
     */
    private int full_screen;
    private int time;

    public int getPosition_type() {
        return position_type;
    }

    public void setPosition_type(int position_type) {
        this.position_type = position_type;
    }

    public Object getRetry() {
        return retry;
    }

    public void setRetry(Object retry) {
        this.retry = retry;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
