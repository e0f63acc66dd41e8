/*
 * beforeSend may change a chat message before sending; the inherited chat callbacks then report
 * its status.
 */
package app.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * 消息发送回调：发送前可修改消息，之后作为消息的状态回调
 */
public interface MessageSendCallback extends EMCallBack {
    void beforeSend(EMMessage message);
}
