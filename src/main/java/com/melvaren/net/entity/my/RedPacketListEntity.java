/*
 * Empty outer type holding one empty nested static class, RedPacketEntity.
 */
package com.melvaren.net.entity.my;

public class RedPacketListEntity {
    public static class RedPacketEntity {
    }
}
