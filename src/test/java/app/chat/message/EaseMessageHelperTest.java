/*
 * Robolectric tests for EaseMessageHelper. They cover sending, saving and building chat messages,
 * display texts, contact sort letters and device checks. Each test starts a stub AppServer, stores
 * user 1001 with a token so outgoing messages carry that sender, and clears the pending chat id
 * and sync flag. Asynchronous work is driven by waitFor, which pumps the main looper until a
 * condition holds. Server-side results are read from the stub's "chats" state through chat, chatOf
 * and synced.
 */
package app.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.melvaren.net.R;
import com.melvaren.net.easemob.domain.EaseUser;
import com.melvaren.net.entity.pai.PaiChatEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.chat.MessageSendCallback;
import lib.common.account.UserStore;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class EaseMessageHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() {
        // Started for each test. Its state map is where chat records and synced messages are
        // inspected.
        server = AppServer.start();
        // This uid and username reappear in the assertions on fromid and on the group push
        // content.
        UserStore.getInstance().saveUser(JSON.parseObject("{uid:1001,username:'lin_yi',avatar:'a.png',token:'token-1001'}", UserDataEntity.class));
        // Reset so each test starts with no pending chat id and with syncing turned off.
        EaseMessageHelper.setPendingChatId("");
        EaseMessageHelper.setNeedSync(false);
    }

    @Test
    public void everySendVariantReachesItsConversation() throws Exception {
        // One group conversation receives all twelve variants, and one tiny PNG serves as the
        // image, voice, video, thumbnail and file source.
        String g = "group-send", png = png(3, 2);
        // The @ mention in the text is expected to appear as the only entry of em_at_list.
        EaseMessageHelper.sendTextMessage("hi @mei_er", ChatType.GroupChat, g, "gi", "群", 0, 0, false, null);
        EaseMessageHelper.sendTextMessageWithTag("tag", ChatType.GroupChat, g, "", "群", "gi", 0, 0, false, null);
        EaseMessageHelper.sendEncounterMessage("遇见", ChatType.GroupChat, g, "", "群", "gi", 0, 0, false, 1, "20", "1km", "170", null);
        EaseMessageHelper.sendClassifyInfoMessage("info", ChatType.GroupChat, g, "", "群", "gi", 0, 0, false, "t", "img", "138", 1);
        EaseMessageHelper.sendShareMessage("share", ChatType.GroupChat, g, "gi", "群", 0, 0, false, "标题", "内容", "img", "d", "url", 1, 0);
        EaseMessageHelper.sendVoiceMessage(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, "3", png, null);
        EaseMessageHelper.sendImageMessage(ChatType.GroupChat, g, "gi", "群", 0, 0, false, png, null);
        EaseMessageHelper.sendImageMessageToTarget(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, png, null);
        EaseMessageHelper.sendVideoMessage(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, png, png, 5, null);
        EaseMessageHelper.sendLocationMessage(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, 30.1, 120.2, "西湖", null);
        EaseMessageHelper.sendFileMessage(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, png, null);
        EaseMessageHelper.sendCmdMessage(ChatType.GroupChat, g, "", "gi", "群", 0, 0, false, 1);
        // Messages come back in send order, which the type list below pins.
        List<EMMessage> sent = messages(g);
        List<String> types = new ArrayList<>();
        for (EMMessage m : sent) {
            types.add(m.getType().name());
            // Every group send is already SUCCESS without waiting and carries the stored uid as
            // fromid.
            assertEquals(EMMessage.Status.SUCCESS, m.status());
            assertEquals("1001", m.getStringAttribute("fromid"));
        }
        // Five text-bodied variants come first (plain, tagged, encounter, classify info and
        // share). They are followed by voice, two images, video, location, file and cmd.
        assertEquals("[TXT, TXT, TXT, TXT, TXT, VOICE, IMAGE, IMAGE, VIDEO, LOCATION, FILE, CMD]", types.toString());
        assertEquals("[\"mei_er\"]", sent.get(0).ext().get("em_at_list").toString());
        assertEquals("170", sent.get(2).getJSONObjectAttribute("encounter").getString("height"));
        assertEquals("138", sent.get(3).getJSONObjectAttribute("classify_info").getString("classify_info_direct"));
        // Classify info and cmd messages are both marked as service messages.
        assertTrue(sent.get(3).getBooleanAttribute("is_service", false));
        assertEquals("标题", sent.get(4).getJSONObjectAttribute("shareInfo").getString("shareTitle"));
        assertTrue(sent.get(11).getBooleanAttribute("is_service", false));
        assertEquals(3, ((EMVoiceMessageBody) sent.get(5).getBody()).getLength());
        // The plain image variant sends the original image, and the target variant keeps the given
        // local path.
        assertTrue(((EMImageMessageBody) sent.get(6).getBody()).isSendOriginalImage());
        assertEquals(png, ((EMImageMessageBody) sent.get(7).getBody()).getLocalUrl());
        assertEquals(5, ((EMVideoMessageBody) sent.get(8).getBody()).getDuration());
        assertEquals(png, ((EMVideoMessageBody) sent.get(8).getBody()).getLocalThumb());
        assertEquals("西湖", ((EMLocationMessageBody) sent.get(9).getBody()).getAddress());
        assertEquals(30.1, ((EMLocationMessageBody) sent.get(9).getBody()).getLatitude(), 0);
        assertEquals("{3,2}.GIF", ((EMNormalFileMessageBody) sent.get(10).getBody()).getFileName());
        assertEquals("shouldRefresh", ((EMCmdMessageBody) sent.get(11).getBody()).action());

        // A say-hi to uid 1002 is awaited. It is expected in conversation hx_1002 and once in the
        // server chat opened for account 1002.
        PaiChatEntity.PaiChatData hi = JSON.parseObject("{message:'你好',uid:1002,u_name:'mei_er',u_icon:'i',image:'p.jpg',age:20}", PaiChatEntity.PaiChatData.class);
        EaseMessageHelper.sendSayHiMessage(hi);
        waitFor(() -> messages("hx_1002").size() == 1 && synced(chatOf("1002")) == 1);
        assertEquals(20, messages("hx_1002").get(0).getJSONObjectAttribute("sayHi").getInt("age"));
    }

    @Test
    public void chatWithoutPendingIdGoesThroughInitChatFirst() {
        // Records the callback order, showing which recipient beforeSend sees.
        List<String> calls = new ArrayList<>();
        MessageSendCallback cb = new MessageSendCallback() {
            public void beforeSend(EMMessage m) { calls.add("before " + m.getTo()); }
            public void onSuccess() { calls.add("success"); }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        };
        // With no pending chat id, the first single-chat send is expected to reach hx_2001 after
        // the server opens a chat. That chat's uid then becomes the pending id.
        EaseMessageHelper.sendTextMessageWithTag("a", ChatType.Chat, "2001", "other", "n", "h", 0, 0, false, cb);
        waitFor(() -> calls.size() == 2);
        String chatId = chatOf("2001");
        assertEquals("[before hx_2001, success]", calls.toString());
        assertEquals(chatId, EaseMessageHelper.getPendingChatId());
        // The second send, with a different fourth argument, reaches conversation "direct" at
        // once, with no wait.
        EaseMessageHelper.sendTextMessageWithTag("b", ChatType.Chat, "2001", "direct", "n", "h", 0, 0, false, cb);
        assertEquals("before direct", calls.get(2));
        assertEquals(1, messages("direct").size());
    }

    @Test
    public void failedChatInitReachesTheSenderAndStillSavesLocalMessages() {
        // Clearing the user makes chat setup fail. The expected error is code 1001 with a login
        // prompt, and beforeSend is never reached.
        UserStore.getInstance().clear();
        List<String> calls = new ArrayList<>();
        EaseMessageHelper.sendTextMessageWithTag("a", ChatType.Chat, "2002", "", "n", "h", 0, 0, false, new MessageSendCallback() {
            public void beforeSend(EMMessage m) { calls.add("before"); }
            public void onSuccess() { calls.add("success"); }
            public void onError(int code, String error) { calls.add(code + " " + error); }
            public void onProgress(int progress, String status) { }
        });
        waitFor(() -> calls.size() == 1);
        assertEquals("[1001 请先登录]", calls.toString());
        // A limited card sent after that failure is still stored, in conversation 3002.
        EaseMessageHelper.sendLimitedCardMessage("卡", ChatType.Chat, "3002", "h", "n", 0, 0, false, "ic", "t", "d", "r", "500", "升级", "b", "u", 1);
        waitFor(() -> messages("3002").size() == 1);
    }

    @Test
    public void singleAndGroupChatsCarryTheirOwnAttributes() throws Exception {
        // Built only, not sent. The seventh argument becomes mefollowed, and the final true sets
        // em_ignore_notification.
        EMMessage single = EaseMessageHelper.buildTextMessage("x", ChatType.Chat, "u1", "名字", "head", 1, 2, true);
        assertEquals("head", single.getStringAttribute("theadimg"));
        assertEquals("名字", single.getStringAttribute(""));
        assertEquals(2, single.ext().get("mefollowed"));
        // Single-chat messages carry the peer's head image and no group fields, and group messages
        // carry the reverse.
        assertFalse(single.ext().containsKey("groupname"));
        assertTrue(single.getBooleanAttribute("em_ignore_notification", false));
        EMMessage group = EaseMessageHelper.buildTextMessage("x", ChatType.GroupChat, "g1", "群名", "gimg", 0, 0, false);
        assertEquals("群名", group.getStringAttribute("groupname"));
        assertEquals("gimg", group.getStringAttribute("groupimage"));
        // Group push content is the group name, a newline, the stored user's username, a colon and
        // the text.
        assertEquals("群名\nlin_yi:x", group.getJSONObjectAttribute("").getString("em_push_content"));
        assertFalse(group.ext().containsKey("theadimg"));
    }

    @Test
    public void savingVariantsSaveWithoutSendingAndSyncWhenFlagged() throws Exception {
        String g = "group-save";
        // Red packet, redirect and classify temp messages are saved without being sent. The red
        // packet shows its greeting as the body text.
        EaseMessageHelper.sendRedPacketMessage("", ChatType.GroupChat, g, "gi", "群", 0, 0, false, "rp9", "恭喜", 1);
        EaseMessageHelper.sendRedirectMessage("转", ChatType.GroupChat, g, "gi", "群", 0, 0, false, new JSONObject(), null);
        String tempId = EaseMessageHelper.sendClassifyTempMessage("tmp", ChatType.GroupChat, g, "", "群", "gi", 0, 0, false, "t", "i", "p");
        List<EMMessage> saved = messages(g);
        assertEquals(3, saved.size());
        assertEquals("恭喜", ((com.hyphenate.chat.EMTextMessageBody) saved.get(0).getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, saved.get(0).status());
        // The red packet counts as SUCCESS, while the redirect stays CREATE.
        assertEquals(EMMessage.Status.CREATE, saved.get(1).status());
        // The classify temp call returns the id of the message it saved.
        assertEquals(tempId, saved.get(2).getMsgId());
        // The server chat for the group is expected to reach one synced message.
        waitFor(() -> synced(g) == 1);

        // Updating by packet id rp9 is expected to set red_packet_status to 2 on the stored
        // message.
        EaseMessageHelper.updateRedPacketStatus(g, "rp9");
        assertEquals(2, EMClient.getInstance().chatManager().getMessage(saved.get(0).getMsgId())
                .getJSONObjectAttribute("red_packet").getInt("red_packet_status"));

        // The limited card to 3001 goes through chat setup, lands in hx_3001 as CREATE, syncs once
        // and leaves the pending id empty.
        EaseMessageHelper.sendLimitedCardMessage("卡", ChatType.Chat, "3001", "h", "n", 0, 0, false, "ic", "t", "d", "r", "500", "升级", "b", "u", 1);
        waitFor(() -> messages("hx_3001").size() == 1 && synced(chatOf("3001")) == 1);
        assertEquals(EMMessage.Status.CREATE, messages("hx_3001").get(0).status());
        assertEquals("", EaseMessageHelper.getPendingChatId());
    }

    @Test
    public void limitedVersionsAndDisplayTexts() throws Exception {
        EMMessage share = EaseMessageHelper.buildTextMessage("s", ChatType.Chat, "u", "n", "h", 0, 0, false);
        // With a string limitedVersion, 320 is not limited and 500 is. A limited message then
        // displays its limitedStr.
        share.setAttribute("limitedVersion", "320");
        share.setAttribute("limitedStr", "分享了一个链接，请升级查看");
        assertFalse(EaseMessageHelper.isLimitedMessage(share));
        share.setAttribute("limitedVersion", "500");
        assertTrue(EaseMessageHelper.isLimitedMessage(share));
        assertEquals("分享了一个链接，请升级查看", EaseMessageHelper.getMessageDisplayText(share, ctx));
        EMMessage red = EaseMessageHelper.buildTextMessage("r", ChatType.Chat, "u", "n", "h", 0, 0, false);
        // An integer limitedVersion, even 999, is expected not to count as limited.
        red.setAttribute("limitedVersion", 999);
        red.setAttribute("limitedStr", "发了一个红包");
        assertFalse(EaseMessageHelper.isLimitedMessage(red));

        EMMessage call = EaseMessageHelper.buildTextMessage("1分钟", ChatType.Chat, "u", "n", "h", 0, 0, false);
        call.setAttribute("is_voice_call", true);
        // A voice call shows the voice_call string before the text, and a sayHi attribute turns
        // the digest into the greeting text.
        assertEquals(ctx.getString(R.string.voice_call) + "1分钟", EaseMessageHelper.getMessageDisplayText(call, ctx));
        call.setAttribute("sayHi", new JSONObject());
        assertEquals("向TA打了一个招呼", EaseMessageHelper.getMessageDigest(call));
        EMMessage group = EaseMessageHelper.buildTextMessage("在吗", ChatType.GroupChat, "g", "群", "h", 0, 0, false);
        assertEquals("在吗", EaseMessageHelper.getMessageDisplayText(group, ctx));
        // After fromid is set to 1002, the from name is prepended with no separator.
        group.setAttribute("fromid", "1002");
        group.setAttribute("from", "mei_er");
        assertEquals("mei_er在吗", EaseMessageHelper.getMessageDisplayText(group, ctx));
        EMMessage loc = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        // Non-text types use fixed resource strings for their display text and digest.
        assertEquals(ctx.getString(R.string.location_prefix), EaseMessageHelper.getMessageDisplayText(loc, ctx));
        assertEquals(ctx.getString(R.string.picture), EaseMessageHelper.getMessageDigest(EMMessage.createSendMessage(EMMessage.Type.IMAGE)));
    }

    @Test
    public void sortLettersOfDigitsLatinAndChineseNames() {
        // A nickname wins when present, Chinese names map to their pinyin initial, and an empty
        // nickname falls back to the username. Anything that does not start with a letter or a
        // Chinese character gives #.
        assertEquals("#", sortLetter("123abc", null));
        assertEquals("A", sortLetter("u", "alice"));
        assertEquals("Z", sortLetter("u", "张三"));
        assertEquals("L", sortLetter("李四", ""));
        assertEquals("#", sortLetter("_x", null));
        assertEquals("#", sortLetter("", null));
    }

    @Test
    public void networkAndStorageChecks() {
        // Robolectric reports a connected network by default, and a null context counts as
        // offline.
        assertTrue(EaseMessageHelper.isNetworkAvailable(ctx));
        assertFalse(EaseMessageHelper.isNetworkAvailable(null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(EaseMessageHelper.isExternalStorageMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(EaseMessageHelper.isExternalStorageMounted());
    }

    /**
     * Builds a contact, lets the helper set its sort letter, and returns that letter.
     */
    private static String sortLetter(String username, String nickname) {
        EaseUser user = new EaseUser(username);
        user.setNickname(nickname);
        EaseMessageHelper.setUserSortLetter(user);
        return user.getSortLetter();
    }

    /**
     * Writes a blank RGB PNG of the given size to a temp file and returns its path.
     */
    private String png(int w, int h) throws Exception {
        File f = File.createTempFile("img", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /**
     * An absent conversation yields an empty list instead of null.
     */
    private static List<EMMessage> messages(String id) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(id);
        return c == null ? Collections.emptyList() : c.getAllMessages();
    }

    @SuppressWarnings("unchecked")
    private com.alibaba.fastjson.JSONObject chat(String key, String value) {
        for (com.alibaba.fastjson.JSONObject c : (List<com.alibaba.fastjson.JSONObject>) server.state.get("chats")) {
            if (value.equals(c.getString(key))) return c;
        }
        return null;
    }

    /**
     * Maps an account id to its server chat uid, or to "" when no chat exists yet.
     */
    private String chatOf(String acct) {
        com.alibaba.fastjson.JSONObject c = chat("acct_id", acct);
        return c == null ? "" : c.getString("uid");
    }

    /**
     * Counts the messages the server holds for a chat uid, giving 0 when the chat is absent.
     */
    private int synced(String chatId) {
        com.alibaba.fastjson.JSONObject c = chat("uid", chatId);
        return c == null ? 0 : c.getJSONArray("messages").size();
    }

    /**
     * Pumps the main looper every 20 ms until done holds or 5 seconds pass, then fails the test if
     * it still does not hold.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs everything posted to the main looper, such as the Retrofit callbacks
            // that ApiClient routes there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
