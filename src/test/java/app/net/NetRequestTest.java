/*
 * Tests that request builders and Retrofit interfaces send the expected paths, keys and headers to
 * the local AppServer, which keeps the last request for each path in the map read through got.
 * setUp clears that map, takes the first server-side user record and a clone of it, and stores a
 * logged-in user; restoreUser copies the clone back after each test because some requests change
 * that record on the server. ResponseCallback results land as strings in events, and waitFor idles
 * the main looper until a condition holds. Requests to other hosts are instead caught by an OkHttp
 * interceptor and answered on the spot.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.my.EditInfoEntity;
import com.melvaren.net.entity.my.ThirdLoginType;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.core.callback.ResponseCallback;
import app.net.api.BaiduFlowApi;
import app.net.api.SyncUtil;
import app.net.api.UploadLogApi;
import app.net.api.UserApi;
import app.net.client.HttpRequest;
import app.net.http.config.RequestPaths;
import app.net.request.LoginRequest;
import app.net.request.UserRequest;
import lib.common.account.UserStore;
import lib.core.net.ApiClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import stub.server.AppServer;

/** 请求经本机的测试服务器（AppServer 的 app/net 路径）到达，服务器记下每个路径最后到达的内容 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    /**
     * Static so the static helpers req, sent and json can read it; it is the map object the server
     * stores under net_requests, so clearing it here clears the server's record of paths.
     */
    private static Map<String, AppServer.Req> got;
    /**
     * Filled in arrival order by cb(): "before", "success <ret>", "failure <code>" and "after".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The server's own user record, edited in place by user/update; saved is the clone that
     * restoreUser copies back.
     */
    private JSONObject user;
    private JSONObject saved;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        AppServer s = AppServer.start();
        got = (Map<String, AppServer.Req>) s.state.get("net_requests");
        // Cleared first, so any entry that req later waits for comes from this test.
        got.clear();
        user = ((List<JSONObject>) s.state.get("users")).get(0);
        saved = (JSONObject) user.clone();
        // The stored user gives user/update its token header token-1001 and its user_id 1001, both
        // of which later tests assert.
        UserStore.getInstance().saveUser(JSON.parseObject("{uid:1001,username:'lin_yi',token:'token-1001'}", UserDataEntity.class));
    }

    @After
    public void restoreUser() {
        // Clearing and refilling the same object keeps the reference the server holds; assigning a
        // new object to user would leave the server's record edited.
        user.clear();
        user.putAll(saved);
    }

    @Test
    public void loginRequestSendsEachPathWithItsKeys() {
        LoginRequest<JSONObject> r = new LoginRequest<>();
        // Seven calls use cb() and the last uses qf(), so only seven requests add entries to
        // events.
        r.requestPage(2, cb());
        r.requestByTypeCode2(1, "c1", cb());
        r.verifyAuthCodeAndPwd("a", "s", "p w", cb());
        r.verifyCodeWithKey("v", "k", cb());
        r.requestByTypeCode(3, "c3", cb());
        r.verifyCode("v2", cb());
        r.submitSendOrder(7, "item", 1, "addr", 2, 3, cb());
        r.thirdPartyLogin(ThirdLoginType.QQ, 1, "open", null, "nick", qf());
        sent(RequestPaths.PAGE_LIST, "{page:2}");
        sent(RequestPaths.ALT_TYPE_CODE, "{type:1,code:'c1'}");
        sent(RequestPaths.AUTH_CODE_PWD, "{auth_code:'a',sms_code:'s',pwd:'p w'}");
        sent(RequestPaths.VERIFY_CODE_KEY, "{verifyCode:'v',key:'k'}");
        sent(RequestPaths.TYPE_CODE, "{type:3,code:'c3'}");
        sent(RequestPaths.VERIFY_CODE, "{verifyCode:'v2'}");
        sent(RequestPaths.SEND_ORDER, "{type:7,item:'item',send_type:1,address:'addr',pay_target:2,allow_pay_type:3}");
        sent("user/third-login", "{thirdPartyType:'qq',type:1,openId:'open',nickname:'nick'}");
        // Each of the seven cb() requests adds before, success and after, so 7 * 3 = 21 events.
        waitFor(() -> events.size() == 7 * 3);
        for (String e : new String[]{"before", "success 0", "after"}) assertEquals(7, Collections.frequency(events, e));
        // Index 20 is the last of the 21 events, so the final callback to run must be an "after".
        assertEquals("after", events.get(20));
    }

    @Test
    public void userRequestSendsEachPathWithItsKeys() {
        UserRequest<JSONObject> r = new UserRequest<>();
        // A null offset is still sent, as a key with a null value.
        r.requestListByOffset(1, null, cb());
        r.requestItemDetail(2, "i9", cb());
        r.updateAvatar("77", "a.png", qf());
        // containsKey tells a key sent with a null value apart from a missing key, because get
        // returns null for both.
        assertTrue(json(RequestPaths.LIST_BY_OFFSET).containsKey("offset"));
        sent(RequestPaths.LIST_BY_OFFSET, "{offset:null,type:1}");
        sent(RequestPaths.ITEM_DETAIL, "{id:'i9',type:2}");
        sent("user/update", "{user_id:'77',avatar:'a.png',isDefaultAvatar:0}");
        assertEquals("token-1001", got.get("user/update").headers.get("token"));
        // The server applies the update to the live user record, which is why restoreUser must
        // undo it.
        waitFor(() -> "a.png".equals(user.getString("avatar")));
    }

    @Test
    public void apisGoOutAsAnnotated() throws Exception {
        ApiClient.create(UserApi.class).checkChatPrivacy(Arrays.asList("1", "2"), 1).enqueue(qf());
        ApiClient.create(UserApi.class).getUserView(5).enqueue(qf());
        // A list argument goes out as repeated form fields, one user_ids pair for each element.
        assertEquals("user_ids=1&user_ids=2&is_radio=1", new String(req("message/chat-privacy-check").body));
        assertEquals("5", req("user/view").query.get("id"));
        assertEquals("GET", req("user/view").method);

        // 站外地址: 请求在拦截处记下并就地应答
        List<Request> out = new ArrayList<>();
        // Each request is recorded and answered with 200 and body {} without any network access,
        // so out holds the requests in call order: 0 createFeed, 1 getInfoFlow, 2 uploadLog.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            out.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        Retrofit outside = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(new Retrofit2ConverterFactory()).build();
        HashMap<String, String> feed = new HashMap<>();
        feed.put("title", "t");
        assertTrue(outside.create(BaiduFlowApi.class).createFeed(feed).execute().isSuccessful());
        outside.create(BaiduFlowApi.class).getInfoFlow("tk", new com.melvaren.net.entity.baiduflow.BaiduInfoFlowParameter()).execute();
        Map<String, Object> log = new HashMap<>();
        log.put("level", "e");
        outside.create(UploadLogApi.class).uploadLog("https://log.platform.example/upload", log).execute();
        assertEquals("https://feed.platform.example/app/feed/create", out.get(0).url().toString());
        assertEquals("t", body(out.get(0)).getString("title"));
        assertEquals("tk", out.get(1).url().queryParameter("access_token"));
        assertEquals("https://log.platform.example/upload", out.get(2).url().toString());
        assertEquals("e", body(out.get(2)).getString("level"));
    }

    /**
     * Serialises the request body into an okio buffer and parses it as UTF-8 JSON; it is only
     * called on requests that carry a body.
     */
    private static JSONObject body(Request request) throws java.io.IOException {
        okio.Buffer buffer = new okio.Buffer();
        request.body().writeTo(buffer);
        return JSON.parseObject(buffer.readUtf8());
    }

    @Test
    public void submitProfileEditSendsAudioAndDeclarationOnlyWhenAllowed() {
        // With both flags false and no photos, only fields such as gender go out; audio,
        // declaration and photos are all left out.
        new UserRequest<JSONObject>().submitProfileEdit(false, false, profile(new ArrayList<>()), qf());
        JSONObject sent = json("meet/edit");
        assertFalse(sent.containsKey("audio") || sent.containsKey("declaration") || sent.containsKey("photos"));
        assertEquals("1", sent.getString("gender"));
        // Cleared so that json waits for the second meet/edit request instead of returning the
        // first.
        got.clear();
        new UserRequest<JSONObject>().submitProfileEdit(true, true, profile(Arrays.asList("p1", "p2")), qf());
        sent = json("meet/edit");
        assertEquals("a.mp3", sent.getString("audio"));
        assertEquals("d", sent.getString("declaration"));
        // Photos are sent as a JSON array in list order.
        assertEquals("[\"p1\",\"p2\"]", sent.getJSONArray("photos").toJSONString());
    }

    @Test
    public void openRedPacketSendsTheUserEnvelopeOnlyForPositiveIds() {
        new UserRequest<JSONObject>().openRedPacket(0, 8, "c", "s", qf());
        assertNull(json("evnelope/consume").get("user_envelope_id"));
        got.clear();
        new UserRequest<JSONObject>().openRedPacket(5, 8, "c", "s", qf());
        assertEquals(5, json("evnelope/consume").getIntValue("user_envelope_id"));
        assertEquals("c", json("evnelope/consume").getString("source"));
    }

    @Test
    public void updateProfileFieldSwitchesOnType() {
        // Each pair is a type and the field it should set. Types 2, 3 and 4 send three keys:
        // user_id, one key every type shares, and the named field. Type 9 sends only the first
        // two.
        String[][] cases = {{"2", "gender"}, {"3", "sign"}, {"4", "birthday"}, {"9", null}};
        for (String[] c : cases) {
            got.clear();
            new UserRequest<JSONObject>().updateProfileField(Integer.parseInt(c[0]), "v", qf());
            JSONObject sent = json("user/update");
            assertEquals(1001, sent.getIntValue("user_id"));
            // For example, type 3 gives {user_id:1001, sign:'v'} plus the shared key, so the size
            // is 3; type 9 gives size 2.
            assertEquals(c[1] == null ? 2 : 3, sent.size());
            if (c[1] != null) assertEquals("v", sent.getString(c[1]));
        }
    }

    @Test
    public void failuresReachTheCallbackAndLockHoldsTheClass() throws Exception {
        // The server does not know this path, so the callback runs before, then failure 404, then
        // after; index 1 is the middle event.
        new BrokenRequest().send(cb());
        waitFor(() -> events.size() == 3);
        assertTrue(events.get(1).startsWith("failure 404"));
        // Holds the SyncUtil class monitor for 300 ms, so that SyncUtil.lock() has to wait if it
        // synchronizes on that class.
        Thread holder = new Thread(() -> {
            synchronized (SyncUtil.class) {
                events.add("held");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
            }
        });
        holder.start();
        while (!events.contains("held")) Thread.sleep(5);
        long t = System.currentTimeMillis();
        SyncUtil.lock();
        // A wait of more than 100 ms, out of the holder's 300, shows that lock() blocked on the
        // monitor.
        assertTrue(System.currentTimeMillis() - t > 100);
    }

    /**
     * Exists only to call sendRequest with a path the server has no handler for.
     */
    static class BrokenRequest extends app.net.base.BaseRequest<JSONObject> {
        void send(ResponseCallback<JSONObject> cb) {
            sendRequest("no/such/path", new JSONObject(), cb);
        }
    }

    /**
     * Fixed audio, declaration and gender "1" with the photo list passed in, so each test varies
     * only the photos and the flags.
     */
    private static EditInfoEntity profile(List<String> photos) {
        return new EditInfoEntity() {
            public List<String> getPhotos() { return photos; }
            public String getAudio() { return "a.mp3"; }
            public String getDeclaration() { return "d"; }
            public String getGender() { return "1"; }
        };
    }

    private ResponseCallback<JSONObject> cb() {
        return new ResponseCallback<JSONObject>() {
            public void onBefore(HttpRequest request) { events.add("before"); }
            public void onSuccess(JSONObject response) { events.add("success " + response.getIntValue("ret")); }
            public void onFailure(int code, String msg) { events.add("failure " + code); }
            public void onAfter() { events.add("after"); }
        };
    }

    /**
     * A callback that does nothing, for requests checked only through what the server received.
     */
    private static <T> QfCallback<T> qf() {
        return new QfCallback<T>() {
            public void onSuc(T t) { }
            public void onOtherRet(T t, int ret) { }
            public void onFail(Call<T> call, Throwable t, int code) { }
            public void onAfter() { }
        };
    }

    /**
     * Blocks until the server has recorded the path, then returns the last request to it.
     */
    private static AppServer.Req req(String path) {
        waitFor(() -> got.containsKey(path));
        return got.get(path);
    }

    /**
     * The expected text uses fastjson's lenient syntax (unquoted keys, single quotes); equality is
     * map equality, so key order does not matter but any extra or missing key fails.
     */
    private static void sent(String path, String expected) {
        assertEquals(JSON.parseObject(expected), json(path));
    }

    private static JSONObject json(String path) {
        return req(path).json();
    }

    /**
     * Each pass runs the main looper's pending tasks so that posted callbacks are delivered, then
     * sleeps 20 ms. After five seconds the final assert fails the test rather than letting it go
     * on with stale state.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
