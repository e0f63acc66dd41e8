/*
 * The outer class has no members. Its static nested DataEntity carries an account string and a uid
 * string, both null until set.
 */
package com.melvaren.net.entity.chat;

public class ChatInitEntity {
    public static class DataEntity {
        private String account;
        private String uid;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
