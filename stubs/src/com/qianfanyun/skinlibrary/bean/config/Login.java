// Stand-in for the skin library's login-page config bean.
package com.qianfanyun.skinlibrary.bean.config;

public class Login {
    public String style;
    public int status_white;

    public String getStyle() {
        return style;
    }
}
