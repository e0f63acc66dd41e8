/*
 * Empty outer type holding one empty nested static class, PriceData.
 */
package com.melvaren.net.entity.wallet;

public class PrivilegesPayPriceEntity {
    public static class PriceData {
    }
}
