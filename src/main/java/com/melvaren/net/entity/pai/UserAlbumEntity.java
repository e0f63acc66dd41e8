/*
 * Empty outer type holding one empty nested static class, DataEntity.
 */
package com.melvaren.net.entity.pai;

public class UserAlbumEntity {
    public static class DataEntity {
    }
}
