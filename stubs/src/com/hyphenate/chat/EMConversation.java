// Stand-in for the Hyphenate chat SDK: one conversation's messages in memory.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
