/*
 * The outer class has no members. The nested Data holds a list of avatar strings and a
 * register_text string. The list is null when absent, so check it before iterating.
 */
package com.melvaren.net.entity.login;

import java.util.List;

public class UserDefaultAvatarEntity {
    public static class Data {
        private List<String> avatars;
        private String register_text;

        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public String getRegister_text() {
            return register_text;
        }

        public void setRegister_text(String register_text) {
            this.register_text = register_text;
        }
    }
}
