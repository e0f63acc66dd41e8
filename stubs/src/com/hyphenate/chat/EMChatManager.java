// Stand-in for the Hyphenate chat SDK: conversations kept in memory, keyed by the message's target.
package com.hyphenate.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

    /**
     * Nothing is sent: the message is stored, marked SUCCESS at once, and onSuccess runs
     * synchronously, whereas the SDK sends over the network and reports later.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback != null) {
            message.callback.onSuccess();
        }
    }

    public void saveMessage(EMMessage message) {
        String id = message.getTo() == null ? "" : message.getTo();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        conversation.messages.add(message);
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.messages) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public boolean updateMessage(EMMessage message) {
        for (EMConversation conversation : conversations.values()) {
            List<EMMessage> messages = conversation.messages;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                    messages.set(i, message);
                    return true;
                }
            }
        }
        return false;
    }
}
