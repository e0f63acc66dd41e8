/*
 * Bean with sessKey and captcha strings plus an int open value. When absent, open reads 0, which
 * cannot be told apart from an explicit 0.
 */
package com.melvaren.net.entity.login.v5_0;

public class ImgVerifyCodeEntity {
    private String sessKey;
    private int open;
    private String captcha;

    public String getSessKey() {
        return sessKey;
    }

    public void setSessKey(String sessKey) {
        this.sessKey = sessKey;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
