/*
 * The outer type is empty. Its nested DataEntity holds one topic name, and PaiNewDetailEntity
 * keeps a list of these.
 */
package com.melvaren.net.entity.pai;

public class TopicEntity {

    public static class DataEntity {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
