/*
 * Empty outer type holding one empty nested static class, SettingEMChatData.
 */
package com.melvaren.net.entity.my;

public class SettingEMChatEntity {
    public static class SettingEMChatData {
    }
}
