// Stand-in for the skin library's top-bar centre config bean.
package com.qianfanyun.skinlibrary.bean.config;

public class Center {
    public int center_option;
    public String title;
    public String title_color;

    public Center setCenter_option(int center_option) {
        this.center_option = center_option;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Center setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle_color() {
        return title_color;
    }

    public Center setTitle_color(String title_color) {
        this.title_color = title_color;
        return this;
    }
}
