/*
 * Robolectric tests drive the phone or email registration screen against a stub server that is
 * started before each test. Each test opens the activity and waits until it holds a captcha
 * session key. It then reads the expected captcha answer from the server's state map under that
 * key. Next it fills in the phone and captcha and clicks next through send(). Results are checked
 * through the next started activity, the warning text, dialog visibility and the server's
 * verify_codes map. Tests that change server state or the skin config file restore it in finally
 * blocks.
 */
package com.melvaren.net.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.LoginActivity;
import com.melvaren.net.entity.login.CountryDetailEntity;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.renvovex.ConfigManager;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegistIdentifyPhoneActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        // Started before every test; the tests read and edit its state map directly.
        server = AppServer.start();
    }

    /**
     * Polls for up to 5 seconds and drains the main looper before each check. On timeout it
     * returns without failing, so the assertions that follow report the problem. It is
     * package-private and static so the avatar tests can reuse it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            // Running the queued main-looper tasks lets callbacks posted to the UI thread take
            // effect before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private RegistIdentifyPhoneActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the work it begins on
        // opening has started.
        RegistIdentifyPhoneActivity a = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class).setup().get();
        // The session key stays empty until the captcha has loaded, and answer() needs the key.
        await(() -> !a.sessKey.isEmpty());
        return a;
    }

    @SuppressWarnings("unchecked")
    private String answer(RegistIdentifyPhoneActivity a) {
        // The stub keeps captcha answers keyed by session key. The result is null while no captcha
        // exists for the activity's current key.
        return ((Map<String, String>) server.state.get("captchas")).get(a.sessKey);
    }

    private void click(View v) {
        v.performClick();
        // Work posted by the click runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent send(RegistIdentifyPhoneActivity a, String phone, String captcha) throws InterruptedException {
        // The consent icon is clicked only while privacyAgreed is false, so a second send on the
        // same activity does not click it again.
        if (!a.privacyAgreed) click(a.findViewById(R.id.iv_isselect_privacy_register));
        a.etPhone.setText(phone);
        a.et_check.setText(captcha);
        click(a.next);
        // Either the request has finished and hidden the dialog, or local validation stopped the
        // send before any dialog was created.
        await(() -> a.progressDialog == null || !a.progressDialog.isShowing());
        // This is null when the screen did not navigate, which the failure cases assert.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void captchaThenPhoneSendsCodeAndOpensFillCode() throws Exception {
        RegistIdentifyPhoneActivity a = open();
        assertEquals(View.VISIBLE, a.rl_check.getVisibility());
        assertNotNull(a.imv_check.getDrawable());
        Intent next = send(a, "13912345678", answer(a));
        assertEquals(RegistFillCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra("regist_phone"));
        assertTrue(((Map<?, ?>) server.state.get("verify_codes")).containsKey("13912345678"));
    }

    @Test
    public void phoneChecksRunInOrderAndNeedConsent() throws Exception {
        RegistIdentifyPhoneActivity a = open();
        a.etPhone.setText("13912345000");
        // Clicking next before consent only shows the consent toast.
        click(a.next);
        assertEquals("尚未同意《服务条款》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        // Each row holds a phone, a captcha and the expected warning. The rows check in order: an
        // empty phone, a 7-digit number, then a missing captcha. Consent is given by send().
        String[][] cases = {{"", "", a.getString(R.string.input_phone)},
                {"1391234", "", a.getString(R.string.mobile_num_no_full)},
                {"13912345000", "", a.getString(R.string.input_image_code)}};
        for (String[] c : cases) {
            assertNull(send(a, c[0], c[1]));
            assertEquals(c[2], a.mWarningView.getText().toString());
        }
        // None of the rejected attempts reached the server's code sending.
        assertFalse(((Map<?, ?>) server.state.get("verify_codes")).containsKey("13912345000"));
    }

    @Test
    public void registeredPhoneOffersLoginOtherRetRefreshesCaptcha() throws Exception {
        RegistIdentifyPhoneActivity a = open();
        String oldKeyAnswer = answer(a);
        // Prefixing "x" makes the captcha wrong. The alert shows, the tip dialog stays closed and
        // the captcha field is cleared.
        assertNull(send(a, "13912345001", "x" + oldKeyAnswer));
        assertTrue(a.alertDialog.isShowing());
        assertFalse(a.tipDialog.isShowing());
        assertEquals("", a.et_check.getText().toString());
        // A rejected captcha leads to a new one, so answer() is read again under the current key.
        await(() -> answer(a) != null);
        // The alert closes by itself within 2.1 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(a.alertDialog.isShowing());

        // This number is expected to be registered, so a tip dialog offers login instead of
        // sending a code.
        assertNull(send(a, "13800000001", answer(a)));
        assertTrue(a.tipDialog.isShowing());
        a.tipDialog.getConfirmButton().performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes a missing extra fail the check.
        assertFalse(login.getBooleanExtra("check_login", true));
        assertTrue(a.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emailGoesThroughRequestLayer() throws Exception {
        JSONObject setting = (JSONObject) server.state.get("base_setting");
        // With verify_type 1 fetched into the client's base setting, the screen accepts an email
        // address.
        setting.put("verify_type", 1);
        boolean[] received = {false};
        ConfigManager.getInstance().requestBaseSetting(ok -> received[0] = ok);
        await(() -> received[0]);
        // Only the stub's copy is reset. The client already holds the fetched value, so the
        // activity opened next still works in email mode.
        setting.put("verify_type", 0);
        RegistIdentifyPhoneActivity a = open();
        Intent next = send(a, "new@example.com", answer(a));
        assertEquals("new@example.com", next.getStringExtra("regist_phone"));

        JSONObject user = ((List<JSONObject>) server.state.get("users")).get(0);
        // Gives the first stored user this email so the next send hits the taken-email path; the
        // finally block removes it.
        user.put("email", "taken@example.com");
        try {
            assertNull(send(a, "taken@example.com", answer(a)));
            assertTrue(a.tipDialog.isShowing());
            a.tipDialog.getCancelButton().performClick();
            assertFalse(a.tipDialog.isShowing());
            assertEquals("", a.et_check.getText().toString());
        } finally {
            user.remove("email");
        }
    }

    @Test
    public void loginStyleOneUsesNobgLayout() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        File skin = new File(SkinApkManager.getApkPath(app));
        skin.getParentFile().mkdirs();
        // Writes a skin config with login style "1" to the skin APK path and reloads it. The
        // finally block deletes the file and reloads again.
        Files.write(skin.toPath(), "{\"base_setting\":{\"login\":{\"style\":\"1\"}}}".getBytes());
        ConfigProvider.getInstance(app).reload(app);
        try {
            RegistIdentifyPhoneActivity a = open();
            assertEquals("1", a.loginStyle);
            assertEquals(View.VISIBLE, a.tvPhone.getVisibility());
            assertEquals(View.GONE, a.mobileDivider.getVisibility());
            assertEquals(a.getString(R.string.input_phone), a.etPhone.getHint().toString());
        } finally {
            skin.delete();
            ConfigProvider.getInstance(app).reload(app);
        }
    }

    @Test
    public void countryEventSetsPrefixAndCode() throws Exception {
        RegistIdentifyPhoneActivity a = open();
        // Posting the country event updates the prefix label with its "+" and stores the code
        // without it.
        MyApplication.getBus().post(new CountryDetailEntity("中国香港", "+852"));
        assertEquals("+852", a.tv_country_code.getText().toString());
        assertEquals("852", a.countryCode);
        a.etPhone.setText("85212345678901");
        // All 14 characters are kept in the phone field.
        assertEquals(14, a.etPhone.length());
    }
}
