package com.melvaren.net.entity.pai;

/**
 * The outer type is empty, and only the nested DataEntity carries values: the new post's id, share
 * link, share image and a direct field. All are plain get/set pairs with no validation.
 */
public class Pai_PublishSuccessEntity {

    public static class DataEntity {
        /**
         * int id, left at 0 until it is set.
         */
        private int id;
        private String share_url;
        private String share_img;
        private String direct;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
