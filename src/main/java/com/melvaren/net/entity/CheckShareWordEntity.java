/*
 * The outer class has no members. Its static nested DataBean holds a title string and a direct
 * string, each with a getter and setter.
 */
package com.melvaren.net.entity;

public class CheckShareWordEntity {

    public static class DataBean {
        private String title;
        private String direct;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
