/*
 * Robolectric tests for the StartActivity launch flow: the privacy consent dialog, start-ad
 * selection by type, the skip countdown, scene and deep-link routing, and skin updates. launch
 * seeds the stub server's "start_ads" list before building the activity, and await advances the
 * main looper in 100 ms steps of virtual time so that timers and callbacks fire. Private methods
 * are called by reflection through call. awaitStarted collects started intents into the shared
 * started list, so a test can find several targets launched one after another.
 */
package com.melvaren.net.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;


import com.alibaba.fastjson.JSON;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.Forum.PostActivity;
import com.melvaren.net.activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity;
import com.melvaren.net.entity.home.Dispatch;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.base.util.prefs.SpUtils;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Image-ad template whose %s fills expire_at. An empty value counts as no expiry, and "1000"
     * is treated as expired, as parseModuleStartDataPicksAdByType shows.
     */
    private static final String AD_500 = "{\"type\":500,\"data\":{\"ad_id\":1,\"ad_type\":1,\"name\":\"a\",\"direct\":\"http://127.0.0.1:18765/ad/1\","
            + "\"attach\":[{\"url\":\"http://127.0.0.1:18765/start/image?name=start_ad.png\",\"type\":1}],\"time\":3000,\"show_pass_type\":0,\"show_ad\":1,"
            + "\"start_at\":\"\",\"expire_at\":\"%s\"}}";
    /**
     * Cloud ad with position_type 1. Used alone, it shows the cloud ad view; placed before AD_500,
     * the image ad wins.
     */
    private static final String AD_510 = "{\"type\":510,\"data\":{\"position_type\":1,\"full_screen\":1,\"start_at\":\"\",\"expire_at\":\"\"}}";
    /**
     * When parsed alone, this entry sends the flow on to MainTabActivity.
     */
    private static final String AD_501 = "{\"type\":501,\"data\":{\"ad_type\":3,\"android_media_id\":\"1\",\"android_ad_id\":\"2\",\"timeout\":3}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // Grants these permissions to the application before each test, so permission checks made
        // during startup succeed.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Checks the condition before each step, then advances virtual time by 100 ms so that
     * countdowns and delayed posts run. It gives up after 8 s of wall time without failing.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private StartActivity launch(String... ads) {
        // The ad list is stored before the activity is built, so the activity's startup request
        // receives it. With no arguments the list is "[]".
        server.state.put("start_ads", JSON.parseArray("[" + String.join(",", ads) + "]"));
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes each intent it returns, so drained intents are kept here
     * across awaitStarted calls. Without this list, waiting for PostActivity after MainTabActivity
     * could miss an intent that the earlier wait had already drained.
     */
    private final List<Intent> started = new ArrayList<>();

    private Intent awaitStarted(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains every newly started intent, then scans all the intents collected so far.
            // found keeps the last match.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
            for (Intent i : started) {
                if (i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Object call(StartActivity a, String name, Class<?> type, Object arg) throws Exception {
        // A null type selects the no-argument overload; otherwise the method takes a single
        // argument of that type.
        Method m = type == null ? StartActivity.class.getDeclaredMethod(name) : StartActivity.class.getDeclaredMethod(name, type);
        m.setAccessible(true);
        return type == null ? m.invoke(a) : m.invoke(a, arg);
    }

    @Test
    public void firstRunWithoutAdAgreesThenGoesToMainTabAndRoutesScene() throws Exception {
        Scene scene = new Scene();
        scene.path = "/qianfan/thread";
        scene.params = new HashMap<>();
        scene.params.put("tid", "5");
        // The scene is opened before launch, so the flow routes it after reaching the main tab,
        // and PostActivity receives tid "5".
        MobLink.openLink(app, scene);
        StartActivity a = launch();
        // No consent is stored yet, so the latest dialog is the privacy dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        assertNotNull(awaitStarted(MainTabActivity.class));
        assertEquals(Boolean.TRUE, MobSDK.policyGrantResult);
        assertEquals("5", awaitStarted(PostActivity.class).getStringExtra("tid"));
        assertTrue(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.btn_pass).getVisibility());
        // 皮肤包已下载并加载，广告云 uuid 已取得
        assertEquals(1700000000L, SpUtils.getInstance().getLong("skin_time", 0));
        assertEquals(0xFFF45B41, ConfigHelper.getColorMainInt(a));
        assertFalse(MyApplication.getRenvoVexUuid().isEmpty());
        assertFalse("0".equals(MyApplication.getRenvoVexUuid()));
    }

    @Test
    public void disagreeingWithPrivacyLeavesTheStartPage() throws Exception {
        // Reset to null so the later assertion shows that disagreeing never sets a grant result.
        MobSDK.policyGrantResult = null;
        StartActivity a = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(a.isFinishing());
        // 启动流程不得继续：主线程与网络都静下来后，仍无页面被打开
        long end = System.currentTimeMillis() + 3000;
        // The condition only depends on the clock, so this call simply runs the looper for a fixed
        // 3 s.
        await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        assertNull(MobSDK.policyGrantResult);
    }

    @Test
    public void imageAdShowsWithSkipCountdownThenGoesToMainTab() throws Exception {
        // Storing consent beforehand skips the dialog, so the flow goes straight to the ad.
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        StartActivity a = launch(String.format(AD_500, ""));
        Button pass = a.findViewById(R.id.btn_pass);
        // The countdown text appears once the ad is shown. After that the skip button, the start
        // image and the ad view must all be visible.
        await(() -> pass.getText().toString().startsWith("跳过 "));
        assertEquals(View.VISIBLE, pass.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_start).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imv_ad).getVisibility());
        assertNotNull(awaitStarted(MainTabActivity.class));
        assertTrue(a.isFinishing());
    }

    @Test
    public void clickingStartAdOpensItsDirect() throws Exception {
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        StartActivity a = launch(String.format(AD_500, ""));
        Button pass = a.findViewById(R.id.btn_pass);
        await(() -> pass.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.fl_layout).performClick();
        assertEquals("http://127.0.0.1:18765/ad/1", awaitStarted(WebviewActivity.class).getStringExtra("url"));
        assertTrue(a.isFinishing());

        // With the direct key removed from the JSON, clicking the ad, even after another 600 ms of
        // virtual time, must not finish the activity.
        StartActivity noDirect = launch(String.format(AD_500, "").replace("\"direct\":\"http://127.0.0.1:18765/ad/1\",", ""));
        await(() -> noDirect.findViewById(R.id.btn_pass).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        noDirect.findViewById(R.id.fl_layout).performClick();
        assertFalse(noDirect.isFinishing());
    }

    // 隐私弹窗未同意时启动流程停着，直接喂启动数据
    private StartActivity parsed(String... ads) throws Exception {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Wraps the entries in a JSON array, as launch does.
        call(a, "parseModuleStartData", String.class, "[" + String.join(",", ads) + "]");
        return a;
    }

    @Test
    public void parseModuleStartDataPicksAdByType() throws Exception {
        // An expired image ad leaves the skip button gone and the start image invisible.
        StartActivity expired = parsed(String.format(AD_500, "1000"));
        assertEquals(View.GONE, expired.findViewById(R.id.btn_pass).getVisibility());
        assertEquals(View.INVISIBLE, expired.findViewById(R.id.img_start).getVisibility());

        StartActivity both = parsed(AD_510, String.format(AD_500, ""));
        await(() -> both.findViewById(R.id.btn_pass).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, both.findViewById(R.id.fl_layout).getVisibility());
        assertEquals(View.GONE, both.findViewById(R.id.sdv_cloud_ad).getVisibility());

        // The cloud ad shows only with this uuid set, and its click is reported to the server's
        // "cloud_clicks" list under the same uuid.
        MyApplication.setRenvoVexUuid("u-510");
        StartActivity smart = parsed(AD_510);
        View cloud = smart.findViewById(R.id.sdv_cloud_ad);
        await(() -> cloud.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, smart.findViewById(R.id.fl_layout).getVisibility());
        cloud.performClick();
        @SuppressWarnings("unchecked")
        List<com.alibaba.fastjson.JSONObject> clicks = (List<com.alibaba.fastjson.JSONObject>) server.state.get("cloud_clicks");
        // Waits for a click carrying this uuid, then reads the last recorded click, expecting it
        // to be that one.
        await(() -> clicks.stream().anyMatch(c -> "u-510".equals(c.getString("uuid"))));
        com.alibaba.fastjson.JSONObject click = clicks.get(clicks.size() - 1);
        assertEquals("21", click.getString("ad_id"));
        assertEquals("5", click.getString("type"));
        assertEquals("1", click.getString("position"));

        parsed(AD_501);
        assertNotNull(awaitStarted(MainTabActivity.class));

        // A cloud entry with position_type 0 makes the activity finish.
        StartActivity zero = parsed("{\"type\":510,\"data\":{\"position_type\":0}}");
        await(zero::isFinishing);
        assertTrue(zero.isFinishing());
    }

    /**
     * Params are alternating key/value pairs, so an odd count would throw
     * ArrayIndexOutOfBoundsException. The scene is set through onReturnSceneData before
     * routeByPath runs, and every started intent is drained and returned.
     */
    private List<Intent> route(String path, Object... params) throws Exception {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        Scene scene = new Scene();
        scene.path = path;
        scene.params = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) scene.params.put((String) params[i], params[i + 1]);
        a.onReturnSceneData(scene);
        call(a, "routeByPath", null, null);
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    private static String target(List<Intent> intents) {
        // The short class name is relative to the package, which is why expected values start with
        // a dot.
        return intents.get(0).getComponent().getShortClassName();
    }

    @Test
    public void routeTableMapsScenePaths() throws Exception {
        // Each path maps scene params onto extras. For example, sid "9" becomes extra "id" for
        // PaiDetailActivity, and the hot list also gets isGoToMain set to true.
        List<Intent> hot = route("/qianfan/paihot", "type", 2);
        assertEquals(".activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity", target(hot));
        assertEquals(2, hot.get(0).getIntExtra("type", 0));
        assertTrue(hot.get(0).getBooleanExtra("isGoToMain", false));
        List<Intent> side = route("/qianfan/side", "sid", "9");
        assertEquals(".activity.Pai.PaiDetailActivity", target(side));
        assertEquals("9", side.get(0).getStringExtra("id"));
        assertEquals(3, route("/qianfan/group", "gid", "3").get(0).getIntExtra("gid", 0));
        assertEquals(7, route("/qianfan/zhuanti", "id", 7).get(0).getIntExtra("sid", 0));
        assertTrue(route("/qianfan/localCompose").get(0).getComponent().getClassName().endsWith("PaiPublishActivity"));
        assertEquals("http://127.0.0.1:18765/ad/7", route("/qianfan/webview", "url", "http://127.0.0.1:18765/ad/7").get(0).getStringExtra("url"));
        // These two paths start nothing through routeByPath here.
        assertTrue(route("/qianfan/thread").isEmpty());
        assertTrue(route("/qianfan/nowhere").isEmpty());

        // finishWithDeepLink reads the path query parameter of the VIEW intent, opens it as the
        // url extra, and finishes.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://start?path=http://127.0.0.1:18765/ad/9"));
        StartActivity a = Robolectric.buildActivity(StartActivity.class, view).setup().get();
        call(a, "finishWithDeepLink", null, null);
        assertEquals("http://127.0.0.1:18765/ad/9", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    private static Dispatch dispatch(String time, String url) {
        Dispatch d = new Dispatch();
        d.setTime(time);
        d.setUrl(url);
        return d;
    }

    @Test
    public void skinUpdateNeededOnlyForNewerTimeWithUrl() throws Exception {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With a stored time of 200, only a strictly newer time together with a non-empty url
        // needs an update. An equal time, an empty url or an empty time all return false.
        SpUtils.getInstance().putLong("skin_time", 200L);
        assertEquals(true, call(a, "isSkinUpdateNeeded", Dispatch.class, dispatch("300", "http://127.0.0.1:18765/start/skin")));
        assertEquals(false, call(a, "isSkinUpdateNeeded", Dispatch.class, dispatch("200", "http://127.0.0.1:18765/start/skin")));
        assertEquals(false, call(a, "isSkinUpdateNeeded", Dispatch.class, dispatch("300", "")));
        assertEquals(false, call(a, "isSkinUpdateNeeded", Dispatch.class, dispatch("", "http://127.0.0.1:18765/start/skin")));

        Method download = StartActivity.class.getDeclaredMethod("downloadSkin", Dispatch.class, String.class);
        download.setAccessible(true);
        // Calling downloadSkin directly, then waiting until skin_time equals the dispatch time,
        // shows that the new time is stored once the download completes.
        download.invoke(a, dispatch("17000000000", "http://127.0.0.1:18765/start/skin"), "");
        await(() -> SpUtils.getInstance().getLong("skin_time", 0) == 17000000000L);
        assertEquals(17000000000L, SpUtils.getInstance().getLong("skin_time", 0));
    }
}
