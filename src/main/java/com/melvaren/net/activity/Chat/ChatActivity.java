/*
 * Activity with empty setup hooks that also exposes synMsg, a static helper that reports a sent
 * chat message to the server under a chat id through ChatService.
 */
package com.melvaren.net.activity.Chat;

import android.os.Bundle;

import com.hyphenate.chat.EMMessage;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;

import org.json.JSONObject;

import app.chat.message.EaseMessageHelper;
import app.net.api.ChatService;
import lib.core.net.ApiClient;
import retrofit2.Call;

public class ChatActivity extends BaseActivity {

    /**
     * 把已发送的消息同步到服务器的会话记录
     */
    public static void synMsg(EMMessage message, String chatId) {
        // Sends chatId, the message id, the recipient, the type enum name, a text digest and the
        // ext map as a JSON string. enqueue runs the call asynchronously, and every callback is
        // empty, so the caller receives no result.
        ApiClient.create(ChatService.class).synMsg(chatId, message.getMsgId(), message.getTo(), message.getType().name(),
                EaseMessageHelper.getMessageDigest(message), new JSONObject(message.ext()).toString())
                .enqueue(new QfCallback<BaseEntity<String>>() {
                    @Override
                    public void onSuc(BaseEntity<String> entity) {
                    }

                    @Override
                    public void onFail(Call<BaseEntity<String>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<String> entity, int code) {
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void preInit() {
    }
}
