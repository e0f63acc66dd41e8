/*
 * The outer class has no members. The nested DataEntity holds a feed list of ModuleItemEntity and
 * an ExtEntity whose int type marks the media kind.
 */
package com.melvaren.net.entity.infoflowmodule.base;

import java.util.List;

public class ModuleDataEntity {

    public static class DataEntity {
        /**
         * This is null when absent, and each item in it carries its own type code and untyped
         * data.
         */
        private List<ModuleItemEntity> feed;
        private ExtEntity ext;

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public static class ExtEntity {
            private int type;

            // 1 视频，其他为图片
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
