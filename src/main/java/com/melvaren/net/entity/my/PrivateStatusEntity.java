/*
 * Empty outer type holding one empty nested static class named Data.
 */
package com.melvaren.net.entity.my;

public class PrivateStatusEntity {
    public static class Data {
    }
}
