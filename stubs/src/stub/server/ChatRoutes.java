// Stand-in app server: chat endpoints (open a chat with a user, sync a sent chat message).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChatRoutes {
    public static void register(AppServer s) {
        JSONObject seed = AppServer.data("chat");
        String prefix = seed.getString("account_prefix");
        AtomicInteger nextId = new AtomicInteger(seed.getIntValue("first_chat_id"));
        List<JSONObject> chats = new CopyOnWriteArrayList<>();
        s.state.put("chats", chats);

        // 打开与 acct_id 的会话（同一用户对同一对象只开一个），答复会话账号与会话 id
        s.route("chat/init", r -> {
            JSONObject me = s.user(r);
            String acct = r.param("acct_id");
            if (me == null) {
                return AppServer.fail(1001, "请先登录");
            }
            if (acct == null || acct.isEmpty()) {
                return AppServer.fail(1, "缺少会话对象");
            }
            JSONObject chat = null;
            for (JSONObject c : chats) {
                if (c.getIntValue("from_uid") == me.getIntValue("uid") && acct.equals(c.getString("acct_id"))) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = new JSONObject();
                chat.put("uid", String.valueOf(nextId.getAndIncrement()));
                chat.put("account", prefix + acct);
                chat.put("from_uid", me.getIntValue("uid"));
                chat.put("acct_id", acct);
                chat.put("name", r.param("name"));
                chat.put("icon", r.param("icon"));
                chat.put("sec_item_id", r.param("sec_item_id"));
                chat.put("sec_item_name", r.param("sec_item_name"));
                chat.put("messages", new JSONArray());
                chats.add(chat);
            }
            JSONObject data = new JSONObject();
            data.put("account", chat.getString("account"));
            data.put("uid", chat.getString("uid"));
            return AppServer.ok(data);
        });

        // 已发送消息记入会话（单聊为 chat/init 的会话 id，群聊为群 id）
        s.route("chat/syn-msg", r -> {
            String chatId = r.param("chat_id");
            if (chatId == null || chatId.isEmpty()) {
                return AppServer.fail(1, "会话不存在");
            }
            JSONObject chat = null;
            for (JSONObject c : chats) {
                if (chatId.equals(c.getString("uid"))) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = new JSONObject();
                chat.put("uid", chatId);
                chat.put("messages", new JSONArray());
                chats.add(chat);
            }
            JSONObject msg = new JSONObject();
            for (String k : new String[]{"msg_id", "to", "type", "content", "ext"}) {
                msg.put(k, r.param(k));
            }
            chat.getJSONArray("messages").add(msg);
            return AppServer.ok(chat.getJSONArray("messages").size());
        });
    }
}
