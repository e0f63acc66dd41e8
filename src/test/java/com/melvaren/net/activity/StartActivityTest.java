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
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.base.util.prefs.SpUtils;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String AD_500 = "{\"type\":500,\"data\":{\"ad_id\":1,\"ad_type\":1,\"name\":\"a\",\"direct\":\"http://127.0.0.1:18765/ad/1\","
            + "\"attach\":[{\"url\":\"http://127.0.0.1:18765/start/image?name=start_ad.png\",\"type\":1}],\"time\":3000,\"show_pass_type\":0,\"show_ad\":1,"
            + "\"start_at\":\"\",\"expire_at\":\"%s\"}}";
    private static final String AD_510 = "{\"type\":510,\"data\":{\"position_type\":1,\"full_screen\":1,\"start_at\":\"\",\"expire_at\":\"\"}}";
    private static final String AD_501 = "{\"type\":501,\"data\":{\"ad_type\":3,\"android_media_id\":\"1\",\"android_ad_id\":\"2\",\"timeout\":3}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private StartActivity launch(String... ads) {
        server.state.put("start_ads", JSON.parseArray("[" + String.join(",", ads) + "]"));
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent awaitStarted(Class<?> cls) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) System.out.println("STARTED " + i + " " + i.getExtras());
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    private Object call(StartActivity a, String name, Class<?> type, Object arg) throws Exception {
        Method m = type == null ? StartActivity.class.getDeclaredMethod(name) : StartActivity.class.getDeclaredMethod(name, type);
        m.setAccessible(true);
        return type == null ? m.invoke(a) : m.invoke(a, arg);
    }

    static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstRunWithoutAdAgreesThenGoesToMainTabAndRoutesScene() throws Exception {
        Scene scene = new Scene();
        scene.path = "/qianfan/thread";
        scene.params = new HashMap<>();
        scene.params.put("tid", "5");
        MobLink.openLink(app, scene);
        StartActivity a = launch();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        assertTrue(SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        assertNotNull(awaitStarted(MainTabActivity.class));
        assertEquals("5", awaitStarted(PostActivity.class).getStringExtra("tid"));
        assertTrue(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.btn_pass).getVisibility());
        // 皮肤包已下载并加载，广告云 uuid 已取得
        assertEquals(1700000000L, SpUtils.getInstance().getLong("skin_time", 0));
        assertEquals(0xFFF45B41, ConfigHelper.getColorMainInt(a));
        assertFalse(MyApplication.getRenvoVexUuid().isEmpty());
        assertFalse("0".equals(MyApplication.getRenvoVexUuid()));
    }
}
