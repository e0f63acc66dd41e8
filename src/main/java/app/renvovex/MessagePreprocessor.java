package app.renvovex;

import com.hyphenate.chat.EMMessage;

/**
 * 消息发送前的处理
 */
public class MessagePreprocessor {
    /**
     * Static and stateless; the message passed in is left unchanged.
     */
    public static void process(EMMessage message) {
        // 当前版本发送前无需改动消息
    }
}
