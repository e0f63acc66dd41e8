/*
 * The outer class wraps an empty static nested DataEntity; neither declares any members.
 */
package com.melvaren.net.entity.gift;

public class GiftCashEntity {
    public static class DataEntity {
    }
}
