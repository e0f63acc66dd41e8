/*
 * The outer class wraps an empty static nested DataBean; neither declares any members.
 */
package com.melvaren.net.entity.chat;

public class CheckChatPrivacyEntity {
    public static class DataBean {
    }
}
