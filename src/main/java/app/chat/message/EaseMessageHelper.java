/*
 * Builds, sends and stores chat messages through the EMClient chat SDK, and produces the short
 * texts shown for a message in conversation lists and pushes. Each sender creates an EMMessage
 * with a body and stamps it with sender and receiver attributes through applyCommonAttributes;
 * text messages get theirs through buildTextMessage. Most messages then go to sendMessageToTarget,
 * which sends them at once or first calls the initChat API to resolve the receiving account. Card,
 * red-packet, redirect and classify_temp messages go to saveMessageToTarget instead, which stores
 * them locally without sending. Two static fields carry state between these steps: pendingChatId,
 * the uid returned by initChat, and needSyncMsg, a flag that makes the save path call
 * ChatActivity.synMsg once.
 */
package app.chat.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.Chat.ChatActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.easemob.domain.EaseUser;
import com.melvaren.net.entity.chat.ChatInitEntity;
import com.melvaren.net.entity.pai.PaiChatEntity;

import lib.common.account.user.UserDataUtils;
import lib.core.net.ApiClient;
import lib.core.util.AppUtils;
import lib.base.util.Logger;
import app.chat.MessageSendCallback;
import app.chat.at.AtMessageHelper;
import app.renvovex.MessagePreprocessor;
import lib.app.base.util.ImageUtils;
import app.net.api.ChatService;
import app.text.pinyin.PinyinConverter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EaseMessageHelper {
    /**
     * Holds the uid returned by the last successful initChat and is later passed to
     * ChatActivity.synMsg. While it is empty, one-to-one sends and saves call initChat again. Each
     * path that syncs resets it to "" afterwards.
     */
    public static String pendingChatId = "";
    /**
     * Set only by sendLimitedCardMessage and sendRedPacketMessage, just before they save.
     * saveMessageToTarget clears it the first time a save completes with a sync. The initChat
     * failure paths leave it set.
     */
    public static boolean needSyncMsg;

    public static String getPendingChatId() {
        return pendingChatId;
    }
    /**
     * Returns the value passed in, so a caller can set the flag and test it in one expression.
     */
    public static boolean setNeedSync(boolean isNeedSync) {
        EaseMessageHelper.needSyncMsg = isNeedSync;
        return isNeedSync;
    }

    public static boolean isNeedSync() {
        return needSyncMsg;
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as present. A read-only mount and every other storage state
        // return false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false without touching the system service.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active, and that case also
            // returns false.
            NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            if (active != null) {
                return active.isAvailable();
            }

        }
        return false;
    }

    /**
     * 获取消息在会话列表中显示的文字，群聊时前面加上发送者名字
     */
    public static String getMessageDisplayText(EMMessage message, Context context) {
        String ret = "";
        String from;
        // Each message type maps to a localized label, and only text messages show their real
        // body. Unknown types are logged and return "" with no sender prefix.
        switch (message.getType()) {
            case LOCATION:
                // A received location formats location_recv with the sender id from getFrom and
                // returns at once, so no group-sender prefix is added. A sent location falls
                // through to the prefix logic below.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    return String.format(getResourceString(context, R.string.location_recv), message.getFrom());
                }
                ret = getResourceString(context, R.string.location_prefix);
                break;
            case IMAGE:
                ret = getResourceString(context, R.string.picture);
                break;
            case VOICE:
                ret = getResourceString(context, R.string.voice);
                break;
            case VIDEO:
                ret = getResourceString(context, R.string.video);
                break;
            case TXT:
                // When isLimitedMessage holds, the fallback text stored in limitedStr is shown in
                // place of the body.
                if (isLimitedMessage(message)) {
                    ret = message.getStringAttribute("limitedStr", "");
                    break;
                }
                // Any exception from ext() is only printed, and the method then falls through to
                // the normal body text.
                try {
                    // The message only needs to have a sayHi key, whatever its content. The
                    // greeting wording depends on whether the message was received or sent.
                    if (message.ext().containsKey("sayHi")) {
                        ret = message.direct() == EMMessage.Direct.RECEIVE ? "向你打了一个招呼" : "向TA打了一个招呼";
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Voice-call records are text messages flagged with is_voice_call. Their label is
                // the voice_call string followed by the body text.
                ret = !message.getBooleanAttribute("is_voice_call", false) ?
                        ((EMTextMessageBody) message.getBody()).getMessage() :
                        getResourceString(context, R.string.voice_call) + ((EMTextMessageBody) message.getBody()).getMessage();
                break;
            case FILE:
                ret = getResourceString(context, R.string.file);
                break;
            default:
                Logger.info("CommonUtils", "error, unknow type");
                return ret;
        }

        // For any chat type other than Chat, the sender name from the "from" attribute goes in
        // front of the label, with no separator. The prefix is left out when fromid equals the
        // current user's id or either attribute is empty. Example: fromid "42", from "Ann",
        // current user 7, image message gives "Ann" followed by the picture label.
        if (message.getChatType() != EMMessage.ChatType.Chat && !TextUtils.isEmpty(message.getStringAttribute("fromid", "")) && !TextUtils.isEmpty(message.getStringAttribute("from", ""))) {
            String id = message.getStringAttribute("fromid", "");
            String name = message.getStringAttribute("from", "");
            from = id.equals("" + UserDataUtils.getInstance().getUserId()) ? "" : name + "";
        } else {
            from = "";
        }
        return from + ret;
    }

    /**
     * 获取消息摘要文字
     */
    public static String getMessageDigest(EMMessage message) {
        // Uses the same per-type mapping as getMessageDisplayText, but takes the application
        // context and never adds a sender prefix. It also skips the limited-message check and uses
        // location_recv as is for every location. Any exception leaves digest at the value it held
        // then, "" if no case had finished.
        String digest = "";
        try {
            switch (message.getType()) {
                case LOCATION:
                    digest = getResourceString(AppUtils.getContext(), R.string.location_recv);
                    break;
                case IMAGE:
                    digest = getResourceString(AppUtils.getContext(), R.string.picture);
                    break;
                case VOICE:
                    digest = getResourceString(AppUtils.getContext(), R.string.voice);
                    break;
                case VIDEO:
                    digest = getResourceString(AppUtils.getContext(), R.string.video);
                    break;
                case TXT:
                    try {
                        if (message.ext().containsKey("sayHi")) {
                            digest = message.direct() == EMMessage.Direct.RECEIVE ? "向你打了一个招呼" : "向TA打了一个招呼";
                            break;
                        }
                        digest = !message.getBooleanAttribute("is_voice_call", false) ?
                                ((EMTextMessageBody) message.getBody()).getMessage() :
                                getResourceString(AppUtils.getContext(), R.string.voice_call) + ((EMTextMessageBody) message.getBody()).getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FILE:
                    digest = getResourceString(AppUtils.getContext(), R.string.file);
                    break;
                default:
                    Logger.info("CommonUtils", "error, unknow type");
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * A null context throws here. getMessageDigest avoids that by passing AppUtils.getContext().
     */
    public static String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 设置用户排序用的首字母
     */
    public static void setUserSortLetter(EaseUser user) {
        // A local class keeps the letter rule private to this method. Its instances hold no state,
        // so a fresh one is made for each call.
        final class SortLetterResolver {
            public String sortLetterOf(String text) {
                // Empty text and text that starts with a digit both sort under "#".
                if (TextUtils.isEmpty(text)) {
                    return "#";
                }

                if (Character.isDigit(text.toLowerCase().charAt(0))) {
                    return "#";
                }

                // Only the first character is converted. The first letter of its pinyin is
                // upper-cased and kept only if it lies in A–Z. Example: a pinyin of "zhang" gives
                // "Z". A null or empty token list, empty pinyin, or a letter outside A–Z all give
                // "#".
                ArrayList<PinyinConverter.Token> tokens = PinyinConverter.getInstance()
                        .convert(text.substring(0, 1));
                if (tokens != null && tokens.size() > 0) {
                    PinyinConverter.Token token = tokens.get(0);
                    if (token.pinyin.length() > 0) {
                        String letter = token.pinyin.substring(0, 1).toUpperCase();
                        char firstChar = letter.charAt(0);
                        if (firstChar < 'A' || firstChar > 'Z') {
                            return "#";
                        }
                        return letter;
                    }
                }

                return "#";
            }
        }
        // A non-empty nickname takes priority over the username. When both are empty the letter is
        // "#".
        if (!TextUtils.isEmpty(user.getNickname())) {
            user.setSortLetter(new SortLetterResolver().sortLetterOf(user.getNickname()));
        } else {
            user.setSortLetter(!TextUtils.isEmpty(user.getUsername()) ? new SortLetterResolver().sortLetterOf(user.getUsername()) : "#");
        }
    }

    /**
     * 发送普通文字消息
     */
    public static void sendTextMessage(String content, EMMessage.ChatType
            chatType, String id, String headimage, String groupname, int followed, int mefollowed, boolean notice, MessageSendCallback callback) {
        // Empty content sends nothing and the callback is never called. Because toId is "",
        // one-to-one chats always go through initChat before sending.
        if (content.length() > 0) {
            EMMessage message = buildTextMessage(content, chatType, id, headimage, groupname, followed, mefollowed, notice);
            sendMessageToTarget(message, "", callback);
        }
    }

    /**
     * Unlike sendTextMessage, this passes toChatUsername on as toId. When pendingChatId is also
     * non-empty, initChat is skipped and the message goes straight to that account.
     */
    public static void sendTextMessageWithTag(String content, EMMessage.ChatType
            chatType, String id, String toChatUsername, String name, String headimage, int followed, int mefollowed, boolean notice, MessageSendCallback callback) {
        if (content.length() > 0) {
            EMMessage message = buildTextMessage(content, chatType, id, name, headimage, followed, mefollowed, notice);
            sendMessageToTarget(message, toChatUsername, callback);
        }
    }

    public static void sendSayHiMessage(PaiChatEntity.PaiChatData chatData) {
        // Needs non-null data with non-empty message text; otherwise nothing is built or sent.
        if (chatData != null && chatData.getMessage() != null && chatData.getMessage().length() > 0) {
            EMMessage message = buildTextMessage(chatData.getMessage(), EMMessage.ChatType.Chat, "" + chatData.getUid(), chatData.getU_name(), chatData.getU_icon(), 0, 0, true);
            // Profile details go into the sayHi object only when the data has an image. Otherwise
            // an empty object is attached, which still marks the message as a greeting for the
            // display and digest texts.
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(chatData.getImage())) {
                try {
                    json.put("age", chatData.getAge());
                    json.put("distance", chatData.getDistance());
                    json.put("height", chatData.getHeight());
                    json.put("image", chatData.getImage());
                    json.put("msg", chatData.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            message.setAttribute("sayHi", json);
            // Sent with no callback, so sendMessageInternal installs its default callback, which
            // refreshes the UI and syncs on success.
            sendMessageToTarget(message, "", null);
        }
    }

    public static void sendEncounterMessage(String content, EMMessage.ChatType
            chatType, String id, String toChatUsername, String name, String headimage, int followed, int mefollowed, boolean notice, int send, String age, String dis, String hei, MessageSendCallback callback) {
        // Unlike the other text senders, this has no empty-content check.
        EMMessage message = buildTextMessage(content, chatType, id, name, headimage, followed, mefollowed, notice);
        JSONObject json = new JSONObject();
        // Only send == 1 fills age, distance and height. Any other value attaches an empty
        // encounter object.
        if (send == 1) {
            try {
                json.put("age", age);
                json.put("distance", dis);
                json.put("height", hei);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        message.setAttribute("encounter", json);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送卡片消息，不发送而直接保存至会话中
     */
    public static void sendLimitedCardMessage(String content, EMMessage.ChatType
            chatType, String toChatUsername, String headimage, String name, int followed, int mefollowed, boolean notice, String icon, String title, String desc, String right, String limitedVersion, String limitedStr, String bottom, String url, int type) {
        // The message is built like a normal text message but is stored locally by
        // saveMessageToTarget rather than sent.
        EMMessage message = buildTextMessage(content, chatType, toChatUsername, headimage, name, followed, mefollowed, notice);
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("icon", icon);
            json.put("desc", desc);
            json.put("right", right);
            json.put("bottom", bottom);
            json.put("url", url);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card object holds the display fields. limitedVersion and limitedStr let
        // isLimitedMessage and getMessageDisplayText replace the card with fallback text.
        message.setAttribute("card", json);
        message.setAttribute("limitedVersion", limitedVersion);
        message.setAttribute("limitedStr", limitedStr);
        // Set before saving so that saveMessageToTarget calls ChatActivity.synMsg once the message
        // is stored.
        needSyncMsg = true;
        saveMessageToTarget(message, "");
    }

    public static String sendClassifyTempMessage(String content, EMMessage.ChatType
            chatType, String msisdn, String name, String groupname, String headimage, int followed, int mefollowed, boolean notice, String tag, String image, String phone) {
        // Stored locally without sending and without setting needSyncMsg, so no sync follows. name
        // is passed as toId: a non-empty name together with a non-empty pendingChatId skips
        // initChat.
        EMMessage message = buildTextMessage(content, chatType, msisdn, groupname, headimage, followed, mefollowed, notice);

        JSONObject ret = new JSONObject();
        try {
            ret.put("classify_info_image", image);
            ret.put("classify_info_content", tag);
            ret.put("classify_info_direct", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("classify_temp", ret);
        saveMessageToTarget(message, name);
        // The id is returned so the caller can find the stored message later.
        return message.getMsgId();
    }

    public static void sendClassifyInfoMessage(String content, EMMessage.ChatType
            chatType, String msisdn, String name, String groupname, String headimage, int followed, int mefollowed, boolean notice, String tag, String image, String phone, int src) {
        EMMessage message = buildTextMessage(content, chatType, msisdn, groupname, headimage, followed, mefollowed, notice);
        // An src of 1 marks the message as a service message through is_service.
        if (src == 1) {
            message.setAttribute("is_service", true);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("classify_info_image", image);
            ret.put("classify_info_content", tag);
            ret.put("classify_info_direct", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setAttribute("classify_info", ret);
        // Unlike sendClassifyTempMessage, this sends the message, using the same three
        // classify_info keys.
        sendMessageToTarget(message, name, null);
    }

    /**
     * 发送红包消息
     */
    public static void sendRedPacketMessage(String msg, EMMessage.ChatType
            chatType, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, String bonusId, String content, int isSupport) {
        // An empty msg falls back to content as the body text. A null content becomes the text
        // "null" through the string concatenation.
        if (TextUtils.isEmpty(msg)) {
            msg = content + "";
        }
        EMMessage message = buildTextMessage(msg, chatType, toChatUsername, headimage, groupname, followed, mefollowed, notice);
        JSONObject json = new JSONObject();
        try {
            json.put("red_packet_id", bonusId);
            json.put("red_packet_msg", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("red_packet", json);
        message.setAttribute("limitedVersion", isSupport);
        message.setAttribute("limitedStr", "发了一个红包，请升级至最新版领取");
        // Marked SUCCESS because it is saved locally and never passes through sendMessage.
        message.setStatus(EMMessage.Status.SUCCESS);
        needSyncMsg = true;
        saveMessageToTarget(message, "");
    }

    public static void sendRedirectMessage(String msg, EMMessage.ChatType
            chatType, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, JSONObject content, JSONArray redrict) {

        EMMessage message = buildTextMessage(msg, chatType, toChatUsername, headimage, groupname, followed, mefollowed, notice);
        message.setAttribute("", content);
        // redrict is attached only when non-null. The message is then saved locally without
        // setting needSyncMsg, so saving does not trigger a sync.
        if (redrict != null)
            message.setAttribute("redirct", redrict);
        message.setAttribute("limitedVersion", "320");
        message.setAttribute("limitedStr", "发了一个红包，请升级至最新版领取");
        saveMessageToTarget(message, "");
    }

    /**
     * Scans every message in the conversation for a red_packet object whose red_packet_id equals
     * bonusId. Only the first match is rewritten, with red_packet_status 2 and its original id and
     * text, and then saved with updateMessage. Every exception is caught and logged, leaving the
     * messages unchanged.
     */
    public static void updateRedPacketStatus(String toChatUsername, String bonusId) {
        try {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
            Logger.debug("EMNotifierEvent", toChatUsername);
            Logger.debug("EMNotifierEvent", conversation == null ? "conversation是null" : "conversation非空");
            // When there is no local conversation with this id, the null conversation throws here
            // and is caught below.
            for (EMMessage msg : conversation.getAllMessages()) {
                if (msg.ext().containsKey("red_packet")) {
                    JSONObject json = msg.getJSONObjectAttribute("red_packet");
                    // Missing keys default to "", so a red packet without an id matches only an
                    // empty bonusId.
                    String redId = json.has("red_packet_id") ? json.getString("red_packet_id") : "";
                    String content = json.has("red_packet_msg") ? json.getString("red_packet_msg") : "";
                    Logger.debug("EMNotifierEvent", "" + bonusId + "--redId：" + redId);
                    if (redId.equals(bonusId)) {
                        Logger.debug("EMNotifierEvent", "");
                        // The stored copy is fetched by message id and updated, rather than the
                        // object returned by the scan.
                        EMMessage localMsg = EMClient.getInstance().chatManager().getMessage(msg.getMsgId());
                        JSONObject obj = new JSONObject();
                        obj.put("red_packet_status", 2);
                        obj.put("red_packet_msg", content);
                        obj.put("red_packet_id", bonusId);
                        localMsg.setAttribute("red_packet", obj);
                        EMClient.getInstance().chatManager().updateMessage(localMsg);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("EMNotifierEvent", e.toString());
        }
    }

    /**
     * 发送分享消息
     *
     * @param chatType  :单聊\群聊
     * @param is_user   是否是用户
     */
    public static void sendShareMessage(String msisdn, EMMessage.ChatType chatType, String
            groupname, String headimage, String name, int followed, int mefollowed, boolean notice, String title, String content, String img, String id, String url, int shareType, int is_user) {

        // Following buildTextMessage's parameter order, msisdn becomes the text body, groupname
        // the receiver id, headimage the name attribute and name the head image.
        EMMessage message = buildTextMessage(msisdn, chatType, groupname, headimage, name, followed, mefollowed, notice);
        JSONObject json = new JSONObject();
        try {
            json.put("shareTitle", title);
            json.put("shareContent", content);
            json.put("shareImageURL", img);
            json.put("shareDirect", id);
            json.put("shareURL", url);
            json.put("shareType", shareType);
            json.put("is_user", is_user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("shareInfo", json);
        // 320 is not above 430, so isLimitedMessage returns false for share messages and the body
        // text is shown, not limitedStr.
        message.setAttribute("limitedVersion", "320");
        message.setAttribute("limitedStr", "分享了一个链接，请升级查看");

        sendMessageToTarget(message, "", null);
    }


    public static boolean isLimitedMessage(EMMessage msg) {

        // Returns true only when limitedVersion parses to a number greater than 430. Examples:
        // "500" gives true; "320", "abc" or a missing value (left at 0) give false. A message with
        // only limitedStr set also gives false.
        if (TextUtils.isEmpty(msg.getStringAttribute("limitedVersion", "")) && TextUtils.isEmpty(msg.getStringAttribute("limitedStr", ""))) {
            return false;
        } else {
            String limitedVersion = msg.getStringAttribute("limitedVersion", "");
            double version_in = 0;
            if (!TextUtils.isEmpty(limitedVersion)) {
                try {
                    version_in = Double.parseDouble(limitedVersion);
                } catch (NumberFormatException e) {

                }
            }

            double version_new = 0;
            try {
                // Parsing this fixed literal always succeeds, so the catch is never taken and
                // version_new is 430.
                version_new = Double.parseDouble("430");
            } catch (NumberFormatException e) {

            }
            return version_in > 0 && version_new < version_in;
        }
    }

    /**
     * 发送语音消息
     */
    public static void sendVoiceMessage(EMMessage.ChatType chatType,
                                        String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, String length, String filePath, MessageSendCallback callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        // length must be a decimal integer string. Anything else throws NumberFormatException
        // before a message is sent.
        int len = Integer.parseInt(length);
        EMVoiceMessageBody body = new EMVoiceMessageBody(new File(filePath), len);
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送图片消息
     */
    public static void sendImageMessage(EMMessage.ChatType chatType,
                                        String msisdn, String headimage, String groupname, int followed, int mefollowed, boolean notice, String imagePath, MessageSendCallback callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(new File(imagePath));
        // ImageUtils.shouldSendOriginal decides whether the SDK sends the file at full quality or
        // may compress it.
        if (ImageUtils.shouldSendOriginal(imagePath)) {
            body.setSendOriginalImage(true);
        } else {
            body.setSendOriginalImage(false);
        }
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        // Passes "" as toId, so one-to-one images always resolve the receiver through initChat.
        // sendImageMessageToTarget below passes toChatUsername instead.
        sendMessageToTarget(message, "", callback);
    }

    /**
     * 发送图片消息给指定会话
     */
    public static void sendImageMessageToTarget(EMMessage.ChatType chatType,
                                                String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, String imagePath, MessageSendCallback callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(new File(imagePath));
        if (ImageUtils.shouldSendOriginal(imagePath)) {
            body.setSendOriginalImage(true);
        } else {
            body.setSendOriginalImage(false);
        }
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送视频消息
     */
    public static void sendVideoMessage(EMMessage.ChatType chatType,
                                        String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, String localPath, String thumbPath, int length, MessageSendCallback callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        File file = new File(localPath);
        // The byte size is read from the file at localPath. File.length() gives 0 for a missing
        // file.
        EMVideoMessageBody body = new EMVideoMessageBody(localPath, thumbPath, length, file.length());
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送位置信息
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     * @param chatType
     * @param msisdn
     */
    public static void sendLocationMessage(EMMessage.ChatType chatType,
                                           String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, double latitude, double longitude, String locationAddress, MessageSendCallback callback) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        EMLocationMessageBody body = new EMLocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送文件消息
     */
    public static void sendFileMessage(final EMMessage.ChatType chatType,
                                       String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, String filePath, MessageSendCallback callback) {
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);

        EMFileMessageBody body = new EMNormalFileMessageBody(new File(filePath));
        // The file name the receiver sees is replaced by the "{width,height}.GIF" form from
        // getImageSizeName.
        body.setFileName(getImageSizeName(filePath));
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        sendMessageToTarget(message, toChatUsername, callback);
    }

    /**
     * 发送cmd消息
     */
    public static void sendCmdMessage(EMMessage.ChatType chatType, String msisdn, String toChatUsername, String headimage, String groupname, int followed, int mefollowed, boolean notice, final int src) {

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The CMD body carries the action "shouldRefresh". The receiver set on the next line is
        // set again by applyCommonAttributes.
        EMCmdMessageBody body = new EMCmdMessageBody("shouldRefresh");
        message.setTo(msisdn);
        message.addBody(body);
        applyCommonAttributes(message, chatType, msisdn, headimage, groupname, followed, mefollowed, notice);
        // beforeSend adds is_service for src 1 just before sendMessageInternal hands the message
        // off. Because a callback is always given here, the default refresh-and-sync callback is
        // never installed for CMD messages.
        sendMessageToTarget(message, toChatUsername, new MessageSendCallback() {
            @Override
            public void beforeSend(EMMessage message) {
                if (src == 1) {
                    message.setAttribute("is_service", true);
                }
            }

            @Override
            public void onSuccess() {
                Logger.info("sendCMDMessage", "sendCMDMessage成功");
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 根据图片宽高生成 "{宽,高}.GIF" 形式的文件名
     */
    public static String getImageSizeName(String filePath) {

        // inJustDecodeBounds reads only the image header, so no pixel memory is allocated.
        // Example: a 640×480 image gives "{640,480}.GIF".
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;

        int height = options.outHeight;
        Logger.info("getGifFileName", "{" + width + "," + height + "}" + ".GIF");
        return "{" + width + "," + height + "}" + ".GIF";
    }


    /**
     * Creates a text send message carrying the common attributes. When the content contains
     * @-mentions, it adds em_at_list, a JSON array built by AtMessageHelper from the mentioned
     * users.
     */
    public static EMMessage buildTextMessage(String content, EMMessage.ChatType
            chatType, String toChatUsername, String name, String headimage, int followed, int mefollowed, boolean notice) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody txtBody = new EMTextMessageBody(content);
        message.addBody(txtBody);
        // The body must be added before this call. For group chats, applyCommonAttributes builds
        // the push text from getMessageDigest(message), which reads the body.
        applyCommonAttributes(message, chatType, toChatUsername, name, headimage, followed, mefollowed, notice);

        if (AtMessageHelper.getInstance().containsAt(content)) {
            message.setAttribute("em_at_list", AtMessageHelper.getInstance().toAtJsonArray(AtMessageHelper.getInstance().getAtUsers(content)));
        }

        return message;
    }


    /**
     * 设置消息的通用扩展属性（发送者、接收者信息及推送内容）
     */
    public static EMMessage applyCommonAttributes(EMMessage message, EMMessage.ChatType
            chatType, String toChatUsername, String name, String headimage, int followed, int mefollowed, boolean notice) {
        // Sets chat type, receiver and the current user's name, id and avatar on every message.
        // One-to-one chats also get the receiver's head image, the name and the two follow flags.
        // Other chat types get the group image and name plus push content. Returns the same
        // message, so calls can be chained.
        message.setChatType(chatType);
        message.setTo(toChatUsername);

        message.setAttribute("from", "" + UserDataUtils.getInstance().getUsername());
        message.setAttribute("fromid", "" + UserDataUtils.getInstance().getUid());
        message.setAttribute("fheadimg", "" + UserDataUtils.getInstance().getAvatar());
        if (chatType == EMMessage.ChatType.Chat) {
            message.setAttribute("theadimg", "" + headimage);
            message.setAttribute("", "" + name);
            message.setAttribute("followed", followed);
            message.setAttribute("mefollowed", mefollowed);
        } else {
            message.setAttribute("groupimage", "" + headimage);
            message.setAttribute("groupname", "" + name);
            try {
                JSONObject json = new JSONObject();
                // Example: group "Team", user "Ann", text body "hi" gives the push content
                // "Team\nAnn:hi".
                json.put("em_push_content", name + "\n" + UserDataUtils.getInstance().getUsername() + ":" + getMessageDigest(message));
                message.setAttribute("", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // notice is stored as em_ignore_notification for every chat type.
        message.setAttribute("em_ignore_notification", notice);
        return message;
    }

    public static void sendMessageToTarget(EMMessage message, String toId, MessageSendCallback callback) {
        // Group messages are sent at once. A one-to-one message goes straight to toId only when
        // both toId and pendingChatId are non-empty. Otherwise initChat resolves the account
        // first, using the current receiver, the user's name and avatar, and two attributes read
        // from the message.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (TextUtils.isEmpty(toId) || TextUtils.isEmpty(pendingChatId)) {
                try {
                    String acctId = message.getTo();
                    String name = UserDataUtils.getInstance().getUsername();
                    String icon = UserDataUtils.getInstance().getAvatar();
                    // These one-argument reads can throw HyphenateException, caught below. In that
                    // case no request is made and nothing is sent or reported.
                    String secItemId = message.getStringAttribute("");
                    String secItemName = message.getStringAttribute("theadimg");
                    ApiClient.create(ChatService.class).initChat(acctId, "", "", name, icon, secItemId, secItemName)
                            .enqueue(new QfCallback<BaseEntity<ChatInitEntity.DataEntity>>() {
                                @Override
                                public void onSuc(BaseEntity<ChatInitEntity.DataEntity> entity) {
                                    // On success the receiver becomes the returned account and
                                    // pendingChatId the returned uid before sending. This happens
                                    // asynchronously, after the calling method has returned.
                                    message.setTo(entity.getData().getAccount());
                                    pendingChatId = (entity.getData().getUid());
                                    sendMessageWithCallback(message, callback);
                                }

                                @Override
                                public void onFail(retrofit2.Call<BaseEntity<ChatInitEntity.DataEntity>> call, Throwable t, int num) {
                                    // On failure or any other response code, the message is never
                                    // sent. Only a non-null callback hears about it, through
                                    // onError.
                                    if (callback != null) {
                                        callback.onError(num, t.getMessage());
                                    }
                                }

                                @Override
                                public void onOtherRet(BaseEntity<ChatInitEntity.DataEntity> entity, int code) {
                                    if (callback != null) {
                                        callback.onError(code, entity.getText());
                                    }
                                }

                                @Override
                                public void onAfter() {

                                }
                            });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            } else {
                message.setTo(toId);
                sendMessageInternal(message, callback);
            }
        } else {
            sendMessageInternal(message, callback);
        }
    }

    /**
     * send message to server
     *
     * @param message the message to be sent
     */
    public static void sendMessageInternal(EMMessage message, MessageSendCallback callback) {
        // The order matters: the status callback is set, beforeSend lets the caller edit
        // attributes, MessagePreprocessor.process runs, and only then is the message sent. Edits
        // in beforeSend are therefore visible to the preprocessor.
        Logger.debug("===", "");
        // set message status callback to refresh UI

        message.setMessageStatusCallback(callback);
        if (callback != null) {
            callback.beforeSend(message);
        }
        MessagePreprocessor.process(message);
        // send message
        if (callback == null) {
            // With no caller callback, this default one posts "reflesh" on every status change. On
            // success it also syncs through ChatActivity.synMsg.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    MyApplication.getBus().post("reflesh");
                    // pendingChatId is read when the send finishes, not when it started, and is
                    // cleared right after.
                    ChatActivity.synMsg(message, pendingChatId);
                    pendingChatId = "";
                }

                @Override
                public void onError(int code, String error) {
                    MyApplication.getBus().post("reflesh");
                }

                @Override
                public void onProgress(int progress, String status) {
                    MyApplication.getBus().post("reflesh");
                }
            });
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * A thin alias of sendMessageInternal, used from the initChat success path.
     */
    public static void sendMessageWithCallback(EMMessage message, MessageSendCallback callback) {
        sendMessageInternal(message, callback);
    }

    /**
     * Returns the new value. saveMessageToTarget's initChat handler calls this to store the
     * returned uid.
     */
    public static String setPendingChatId(String newPendingChatId) {
        pendingChatId = newPendingChatId;
        return pendingChatId;
    }

    /**
     * Routes exactly like sendMessageToTarget but stores the message with saveMessage instead of
     * sending it, then posts "reflesh".
     */
    public static void saveMessageToTarget(EMMessage message, String toId) {
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (TextUtils.isEmpty(toId) || TextUtils.isEmpty(pendingChatId)) {
                try {
                    String acctId = message.getTo();
                    String name = UserDataUtils.getInstance().getUsername();
                    String icon = UserDataUtils.getInstance().getAvatar();
                    String secItemId = message.getStringAttribute("");
                    String secItemName = message.getStringAttribute("theadimg");
                    ApiClient.create(ChatService.class).initChat(acctId, "", "", name, icon, secItemId, secItemName)
                            .enqueue(new QfCallback<BaseEntity<ChatInitEntity.DataEntity>>() {
                                @Override
                                public void onSuc(BaseEntity<ChatInitEntity.DataEntity> entity) {
                                    // On success the receiver and pendingChatId take the returned
                                    // account and uid. A sync then runs only if needSyncMsg is
                                    // set, clearing both the flag and pendingChatId.
                                    message.setTo(entity.getData().getAccount());
                                    EaseMessageHelper.setPendingChatId(entity.getData().getUid());
                                    EMClient.getInstance().chatManager().saveMessage(message);
                                    MyApplication.getBus().post("reflesh");
                                    if (isNeedSync()) {
                                        setNeedSync(false);
                                        ChatActivity.synMsg(message, getPendingChatId());
                                        setPendingChatId("");
                                    }
                                }

                                @Override
                                public void onFail(retrofit2.Call<BaseEntity<ChatInitEntity.DataEntity>> call, Throwable t, int num) {
                                    // On failure the message is still saved, under its original
                                    // receiver, but no sync runs and needSyncMsg stays set for a
                                    // later save.
                                    EMClient.getInstance().chatManager().saveMessage(message);
                                    MyApplication.getBus().post("reflesh");
                                }

                                @Override
                                public void onOtherRet(BaseEntity<ChatInitEntity.DataEntity> entity, int code) {
                                    EMClient.getInstance().chatManager().saveMessage(message);
                                    MyApplication.getBus().post("reflesh");
                                }

                                @Override
                                public void onAfter() {

                                }
                            });
                } catch (HyphenateException e) {
                    // If an attribute read throws, nothing is saved and no refresh is posted.
                    e.printStackTrace();
                }
            } else {
                message.setTo(toId);
                EMClient.getInstance().chatManager().saveMessage(message);
                MyApplication.getBus().post("reflesh");
                // The direct path syncs at most once per flag and clears pendingChatId afterwards.
                if (needSyncMsg) {
                    needSyncMsg = false;
                    ChatActivity.synMsg(message, pendingChatId);
                    pendingChatId = "";
                }
            }
        } else {
            EMClient.getInstance().chatManager().saveMessage(message);
            MyApplication.getBus().post("reflesh");
            if (needSyncMsg) {
                needSyncMsg = false;
                // For group chats, the receiver id from getTo is passed to synMsg instead of
                // pendingChatId. pendingChatId is still cleared.
                ChatActivity.synMsg(message, message.getTo());
                pendingChatId = "";
            }
        }
    }
}
