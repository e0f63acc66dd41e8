/*
 * The outer type is empty, and all data sits in the nested PaiChatData bean. It holds one chat
 * entry (message, image) plus facts about the sender: id, name, icon, age, distance and height.
 * Each field has a plain getter and setter with no checks.
 */
package com.melvaren.net.entity.pai;

public class PaiChatEntity {
    public static class PaiChatData {
        private String message;
        /**
         * The numeric fields are ints and default to 0 until set. distance and height are kept as
         * text, so any units or formatting stay as received.
         */
        private int uid;
        private String u_name;
        private String u_icon;
        private String image;
        private int age;
        private String distance;
        private String height;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_icon() {
            return u_icon;
        }

        public void setU_icon(String u_icon) {
            this.u_icon = u_icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
