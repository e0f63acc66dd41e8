/*
 * Empty outer type holding one empty nested static class, RedPacketContentEntity.
 */
package com.melvaren.net.entity.my;

public class OpenRedPacketEntity {
    public static class RedPacketContentEntity {
    }
}
