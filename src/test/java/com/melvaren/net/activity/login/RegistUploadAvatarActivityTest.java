/*
 * Robolectric tests for the avatar step of registration, run against the stub server. Before each
 * test, user 1002 is saved as the current user and storage permissions are granted. open() starts
 * the activity with a gender extra and waits until it has chosen a default avatar URL. Tests click
 * avatar slots and the finish button. They then check the server's users list, the saved user, the
 * started activity or service, and toasts. Tests that shrink the server's init_avatars list put
 * the full list back in finally.
 */
package com.melvaren.net.activity.login;

import static com.melvaren.net.activity.login.RegistIdentifyPhoneActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.service.UpLoadService;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import lib.app.base.config.AppPaths;
import lib.common.account.UserStore;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegistUploadAvatarActivityTest {
    /**
     * Prefix the stub puts before every avatar URL it serves.
     */
    private static final String HOST = "http://127.0.0.1:18765/";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // Finishing updates the current user's avatar, so a user with a token must be stored. The
        // server's users list holds this user at index 1, which later assertions read.
        UserDataEntity user = new UserDataEntity();
        user.setUid(1002);
        user.setToken("token-1002");
        UserStore.getInstance().saveUser(user);
        // Finish checks storage permission before uploading; one test denies it for a single
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private RegistUploadAvatarActivity open(int gender) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistUploadAvatarActivity.class)
                .putExtra("regist_key_gender", gender);
        RegistUploadAvatarActivity a = Robolectric.buildActivity(RegistUploadAvatarActivity.class, intent).setup().get();
        // avatarUrl becomes non-null once the avatar list has loaded, or once the gender's bundled
        // fallback is chosen.
        await(() -> a.avatarUrl != null);
        return a;
    }

    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickServerAvatarUpdatesUserAndOpensMain() throws Exception {
        RegistUploadAvatarActivity a = open(1);
        assertEquals("完成注册", a.btn_finish_regist.getText().toString());
        // The second slot selects the second server avatar and shows its check mark.
        click(a.rl_avatar2);
        assertEquals(View.VISIBLE, a.icon_avatar2_st.getVisibility());
        assertEquals(HOST + "avatar/default/m2.png", a.avatarUrl);
        click(a.btn_finish_regist);
        // The activity finishes only after the update has gone through, so the assertions below
        // can read the results.
        await(() -> a.isFinishing());
        JSONObject user = ((List<JSONObject>) server.state.get("users")).get(1);
        assertEquals(HOST + "avatar/default/m2.png", user.getString("avatar"));
        assertEquals(HOST + "avatar/default/m2.png", UserStore.getInstance().getUser().getAvatar());
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarCountPicksLayout() throws Exception {
        JSONObject avatars = (JSONObject) server.state.get("init_avatars");
        JSONArray all = avatars.getJSONArray("1");
        // 数量 -> rl_avatar2, rl_avatar3, ll_four_img, ll_change 是否可见
        boolean[][] expected = {{false, false, false, false}, {true, false, false, false}, {true, true, false, false},
                {true, false, true, false}, {true, false, true, true}};
        // The views are checked for 1 to 5 avatars. With 1, only the first slot shows. With 2,
        // slot 2 is added, and with 3, slot 3 as well. With 4, the four-image row shows while slot
        // 3 hides. With 5, the change button also shows.
        try {
            for (int n = 1; n <= 5; n++) {
                // Serves only the first n entries of the saved list.
                avatars.put("1", new JSONArray(all.subList(0, n)));
                RegistUploadAvatarActivity a = open(1);
                View[] views = {a.rl_avatar2, a.rl_avatar3, a.ll_four_img, a.ll_change};
                for (int i = 0; i < 4; i++) {
                    assertEquals("count " + n + " view " + i, expected[n - 1][i], views[i].getVisibility() == View.VISIBLE);
                }
                // Whatever the count, the first entry becomes the default pick.
                assertEquals(HOST + "avatar/default/m1.png", a.avatarUrl);
            }
            avatars.put("1", new JSONArray());
            assertEquals(2131558664, R.mipmap.ic_default_avatar_male);
            assertEquals("res://com.melvaren.net/2131558664", open(1).avatarUrl);
        } finally {
            avatars.put("1", all);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void finishAfterDeniedStorageUploadsTheNewPick() throws Exception {
        RegistUploadAvatarActivity a = open(1);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first finish runs with storage denied. After granting, the avatar picked later must
        // be the one uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        click(a.btn_finish_regist);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        click(a.rl_avatar2);
        click(a.btn_finish_regist);
        await(() -> a.isFinishing());
        assertEquals(HOST + "avatar/default/m2.png", ((List<JSONObject>) server.state.get("users")).get(1).getString("avatar"));
    }

    @Test
    public void noAvatarToPickNeitherCrashesNorHangs() throws Exception {
        JSONObject avatars = (JSONObject) server.state.get("init_avatars");
        JSONArray all = avatars.getJSONArray("1");
        avatars.put("1", new JSONArray());
        try {
            RegistUploadAvatarActivity a = open(1);
            // Clicking the first slot with no list loaded keeps the fallback instead of crashing.
            click(a.rl_avatar1);
            assertEquals("res://com.melvaren.net/2131558664", a.avatarUrl);
        } finally {
            avatars.put("1", all);
        }
        // 带 type (第三方注册) 时列表不给 avatarUrl, 未选就完成
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistUploadAvatarActivity.class).putExtra("type", "qq");
        RegistUploadAvatarActivity b = Robolectric.buildActivity(RegistUploadAvatarActivity.class, intent).setup().get();
        // The test waits on the list rather than avatarUrl, because this flow leaves avatarUrl
        // unset.
        await(() -> !b.avatarUrls.isEmpty());
        click(b.btn_finish_regist);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Finishing with nothing picked ends with the progress dialog closed and an error toast.
        assertFalse(b.progressDialog.isShowing());
        assertEquals("上传头像失败，请重新重新选择照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() throws Exception {
        RegistUploadAvatarActivity a = open(2);
        // The first back press copies avatarUrl into selectedAvatarPath and keeps the screen. The
        // second press comes within two seconds because looper time does not advance between the
        // calls.
        a.onBackPressed();
        assertEquals(a.avatarUrl, a.selectedAvatarPath);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resAndFilePathsGoToUploadService() throws Exception {
        RegistUploadAvatarActivity a = open(2);
        // A local file path starts the upload service with type 4 and stores the path on
        // MyApplication.
        a.selectedAvatarPath = "/sdcard/picked.jpg";
        a.checkPermissionAndUpload();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(4, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("type", 0));
        assertEquals("/sdcard/picked.jpg", MyApplication.getInit_avatar_path());

        new File(AppPaths.AVATAR_PATH).delete();
        a.selectedAvatarPath = "res://com.melvaren.net/" + R.mipmap.ic_default_avatar_female;
        a.checkPermissionAndUpload();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        assertEquals("type_regist", service.getStringExtra("from_type"));
        assertTrue(new File(AppPaths.AVATAR_PATH).length() > 0);
        assertEquals(AppPaths.AVATAR_PATH, MyApplication.getInit_avatar_path());
        // 服务上传到七牛替身, UploadAvatarEvent 回来后 updateAvatar 存到当前用户
        Robolectric.buildService(UpLoadService.class, service).create().get().onHandleIntent(service);
        await(() -> a.isFinishing());
        String avatar = UserStore.getInstance().getUser().getAvatar();
        // The saved avatar is the uploaded URL, and the server's user record holds the same value.
        assertTrue(avatar, avatar.startsWith("http"));
        assertEquals(avatar, ((List<JSONObject>) server.state.get("users")).get(1).getString("avatar"));
    }
}
