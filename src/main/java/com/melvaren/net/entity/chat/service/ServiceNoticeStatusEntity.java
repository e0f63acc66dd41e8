/*
 * The outer class wraps an empty static nested DataEntity; neither declares any members.
 */
package com.melvaren.net.entity.chat.service;

public class ServiceNoticeStatusEntity {
    public static class DataEntity {
    }
}
