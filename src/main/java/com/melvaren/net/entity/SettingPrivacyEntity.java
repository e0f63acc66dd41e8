/*
 * The outer class wraps an empty static nested Data class; neither declares any members.
 */
package com.melvaren.net.entity;

public class SettingPrivacyEntity {
    public static class Data {
    }
}
