// Stand-in for the Hyphenate chat SDK: the client holding the in-memory chat manager.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    // 退出聊天登录: 丢掉内存中的会话
    public int logout(boolean unbindToken) {
        chatManager = new EMChatManager();
        return 0;
    }
}
