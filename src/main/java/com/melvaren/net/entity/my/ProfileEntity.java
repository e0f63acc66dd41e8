/*
 * Empty outer type holding one empty nested static class, DataEntity.
 */
package com.melvaren.net.entity.my;

public class ProfileEntity {
    public static class DataEntity {
    }
}
