// Stand-in for the skin library's top-bar left side config bean.
package com.qianfanyun.skinlibrary.bean.config;

public class Left {
    public int left_option;
    public String back_color;

    public int getLeft_option() {
        return left_option;
    }

    public Left setLeft_option(int left_option) {
        this.left_option = left_option;
        return this;
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }
}
