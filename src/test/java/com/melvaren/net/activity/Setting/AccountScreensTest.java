/*
 * Robolectric tests for the password change, account deletion and settings screens, run against a
 * stub server. Before each test, setUp registers a new user in the server's "users" list and saves
 * a matching logged-in entity in UserStore, so the server and the device start in step. Each test
 * drives an activity through its views. It then calls await to run the main looper until network
 * callbacks have landed, and only then checks server state, local storage, dialogs, toasts and
 * started intents.
 */
package com.melvaren.net.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.SettingActivity;
import com.melvaren.net.activity.WebviewActivity;
import com.melvaren.net.wedgit.ToggleButton;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.client.core.dialog.ConfirmDialog;
import app.client.core.event.LogoutEvent;
import lib.base.data.DaoProvider;
import lib.common.account.UserStore;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Static, and incremented in every setUp, so each test's user gets a uid that earlier tests in
     * the same JVM did not use. For example, the first test gets uid 3000, phone "13900003000" and
     * token "tok-3000", and the second gets 3001.
     */
    static int nextUid = 3000;
    AppServer server;
    JSONObject user;

    /**
     * Bus subscriber that keeps each LogoutEvent it receives, so the deletion test can count how
     * many were posted.
     */
    public static class LogoutCatcher {
        public final List<LogoutEvent> got = new ArrayList<>();

        public void onEvent(LogoutEvent event) {
            got.add(event);
        }
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        server = AppServer.start();
        int uid = nextUid++;
        // The same JSONObject is added to the server's list. Later assertions can therefore read
        // server-side changes, such as the new password or the removed token, directly from this
        // field.
        user = new JSONObject().fluentPut("uid", uid).fluentPut("username", "u" + uid).fluentPut("password", "old123abc")
                .fluentPut("phone", "1390000" + uid).fluentPut("token", "tok-" + uid);
        ((List<JSONObject>) server.state.get("users")).add(user);
        // The local entity carries the same uid, phone and token, so the screens see a logged-in
        // user that the server recognizes.
        UserDataEntity e = new UserDataEntity();
        e.setUid(uid);
        e.setPhone(user.getString("phone"));
        e.setToken(user.getString("token"));
        UserStore.getInstance().saveUser(e);
    }

    /**
     * Runs the main looper, checks the condition and sleeps 20 ms, repeating for up to 5 s of wall
     * time. On timeout it returns without failing, and the assertions that follow report the
     * failure instead.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Builds a fresh ChangePasswordActivity and resumes it, then types into its three fields. The
     * next button's enabled state follows these texts.
     */
    ChangePasswordActivity fill(String old, String pwd, String again) {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        a.oldPasswordEdit.setText(old);
        a.newPasswordEdit.setText(pwd);
        a.confirmPasswordEdit.setText(again);
        return a;
    }

    @Test
    public void changePasswordOnServerAndLocallyThenLogsOutAndOpensLogin() throws Exception {
        // A stored login row holding the old password lets the test check that a successful change
        // also rewrites the locally remembered password.
        UserLoginEntity row = new UserLoginEntity();
        row.setUid(user.getIntValue("uid"));
        row.setUserPassword("old123abc");
        DaoProvider.getUserLoginDao().insert(row);
        ChangePasswordActivity a = fill("old123abc", "new456def", "");
        // The button stays disabled while the confirm field is empty and becomes enabled once all
        // three fields have text.
        assertFalse(a.nextButton.isEnabled());
        a.confirmPasswordEdit.setText("new456def");
        assertTrue(a.nextButton.isEnabled());
        a.nextButton.performClick();
        // The confirm dialog appearing and the local user being cleared are the two signs that the
        // change has finished.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && UserStore.getInstance().getUser() == null);

        assertEquals("new456def", user.getString("password"));
        // The server dropping the token shows that the old session was ended.
        assertNull(user.get("token"));
        // detachAll clears the DAO's identity cache. Without it, load could return the in-memory
        // object this test inserted instead of the row read back from the database.
        DaoProvider.getUserLoginDao().detachAll();
        assertEquals("new456def", DaoProvider.getUserLoginDao().load(row.getId()).getUserPassword());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("should_login", false));
    }

    @Test
    public void eachCheckStopsBeforeTheServerInOrder() {
        String style = RuntimeEnvironment.getApplication().getString(R.string.password_style_msg);
        // Each row holds the old password, the new password, the confirmation and the expected
        // warning. The order of the rows follows the order in which the checks fire: empty fields,
        // letters-and-digits style, mismatch, same as old, then length. The 3-character and
        // 17-character rows pass every earlier check and fail only on length.
        String[][] cases = {
                {"", "abc123", "abc123", "密码输入不能为空"},
                {"old123abc", "abc123", "", "密码输入不能为空"},
                {"old123abc", "123456", "123456", style},
                {"old123abc", "abcdef", "abcdef", style},
                {"old123abc", "abc123", "abc124", "两次密码输入不一致"},
                {"old123abc", "old123abc", "old123abc", "新密码不能和旧密码一致哦"},
                {"old123abc", "ab1", "ab1", "密码输入在6位到16位之间"},
                {"old123abc", "abcdefgh12345678x", "abcdefgh12345678x", "密码输入在6位到16位之间"},
        };
        for (String[] c : cases) {
            ChangePasswordActivity a = fill(c[0], c[1], c[2]);
            // Calling onClick directly runs validation synchronously. A progressDialog that is
            // still null shows that no request was started.
            a.onClick(a.nextButton);
            assertEquals(c[3], a.warningView.getText().toString());
            assertNull(a.progressDialog);
        }
        assertEquals("old123abc", user.getString("password"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        // The hidden progress dialog marks the end of the request. Afterwards the password, the
        // login and the dialogs must all be unchanged.
        ChangePasswordActivity a = fill("wrong999x", "new456def", "new456def");
        a.nextButton.performClick();
        await(() -> !a.progressDialog.isShowing());
        assertEquals("old123abc", user.getString("password"));
        assertNotNull(UserStore.getInstance().getUser());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void findPasswordOnlyWithABoundPhone() {
        ChangePasswordActivity a = fill("", "", "");
        // The find-password entry is shown while the stored user has a phone, and it opens
        // WebviewActivity. After the phone is set to "", a new activity hides the entry.
        assertEquals(View.VISIBLE, a.findPasswordLayout.getVisibility());
        a.findPasswordLayout.performClick();
        assertEquals(WebviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        UserStore.getInstance().getUser().setPhone("");
        assertEquals(View.GONE, fill("", "", "").findPasswordLayout.getVisibility());
    }

    @Test
    public void deleteAccountLogsOutPostsLogoutEventAndFinishes() throws Exception {
        // The catcher is registered before the flow so the event posted during deletion is caught.
        // It is unregistered afterwards so it does not keep collecting events in later tests.
        LogoutCatcher catcher = new LogoutCatcher();
        MyApplication.getBus().register(catcher);
        // With this extra set to 1, thirdll is visible. The failure test launches without the
        // extra and finds it gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountLogoutActivity.class).putExtra("delete_user_mobile", 1);
        AccountLogoutActivity a = Robolectric.buildActivity(AccountLogoutActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, a.thirdll.getVisibility());
        a.btn_logout.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        await(a::isFinishing);
        MyApplication.getBus().unregister(catcher);

        assertFalse(((List<?>) server.state.get("users")).contains(user));
        assertNull(UserStore.getInstance().getUser());
        // Exactly one event is expected, so a second post during deletion would also fail the
        // test.
        assertEquals(1, catcher.got.size());
    }

    @Test
    public void failedDeleteShowsItsToastAndStays() throws Exception {
        // With no local user, the delete request fails with the login-required toast. The progress
        // dialog closes, the activity stays open and the server keeps the user.
        UserStore.getInstance().clear();
        AccountLogoutActivity a = Robolectric.buildActivity(AccountLogoutActivity.class).setup().get();
        assertEquals(View.GONE, a.thirdll.getVisibility());
        a.btn_logout.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(((List<?>) server.state.get("users")).contains(user));
    }

    @Test
    public void settingScreenBindsEveryViewAndUnbindsOnce() {
        // Checks that view binding filled each field with the right view. After destroy the fields
        // are null, and a second unbind throws IllegalStateException, which shows that destroy had
        // already unbound them.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        assertTrue(a.tb_night instanceof ToggleButton);
        assertEquals(R.id.rl_manage_account, a.rl_manager_account.getId());
        assertEquals(R.id.rl_setting_help, a.rlSettingHelp.getId());
        assertNotNull(a.toolbar);
        c.destroy();
        assertNull(a.tb_night);
        assertThrows(IllegalStateException.class, a.unbinder::unbind);
    }
}
