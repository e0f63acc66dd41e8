/*
 * The outer class wraps an empty static nested BadMan class; neither declares any members.
 */
package com.melvaren.net.entity.my;

public class BlackListEntity {
    public static class BadMan {
    }
}
