/*
 * The outer class wraps an empty static nested DataEntity; neither declares any members.
 */
package com.melvaren.net.entity.gift;

public class GiftReceiveEntity {
    public static class DataEntity {
    }
}
