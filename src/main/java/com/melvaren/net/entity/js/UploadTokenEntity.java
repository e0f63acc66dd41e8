/*
 * The outer class has no members. The nested Data holds an upload_token string and an int rename
 * value, which reads 0 when absent.
 */
package com.melvaren.net.entity.js;

public class UploadTokenEntity {

    public static class Data {
        private String upload_token;
        private int rename;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }
    }
}
