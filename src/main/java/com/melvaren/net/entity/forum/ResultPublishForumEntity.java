/*
 * The outer class has no members. Its static nested ResultForumEntity holds an int tid and a tips
 * string.
 */
package com.melvaren.net.entity.forum;

public class ResultPublishForumEntity {

    public static class ResultForumEntity {
        private int tid;
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
