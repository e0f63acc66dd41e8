/*
 * Robolectric tests for the Pai detail and list screens. PaiDetailActivity loads from a deep link,
 * from extras or from a local draft, and shows withheld, empty and retry states. Other tests cover
 * PaiActivity's top bar module and post list, the hot-post page's tab index and period switch, and
 * two display screens. Posts come from AppServer's "posts" list. putPost adds to that list during
 * a test, so a retry can find a post that was missing at first. detail builds an activity and
 * waits until it shows either a fragment view or a loading tip.
 */
package com.melvaren.net.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.binding.ActivityTestBinding;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.TestActivity;
import com.melvaren.net.activity.VLayoutDisplayActivity;
import com.melvaren.net.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.melvaren.net.base.module.ModuleDivider;
import com.melvaren.net.fragment.pai.PaiDetailImageFragment;
import com.melvaren.net.fragment.pai.PaiDetailVideoFragment;
import com.melvaren.net.util.StaticUtil;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import core.app.base.event.MaskColorEvent;
import lib.base.data.DaoProvider;
import lib.base.util.prefs.SpUtils;
import lib.common.account.UserStore;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PaiScreensTest {
    AppServer server;
    Application app;

    @Before
    public void setUp() {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The do-while idles and checks at least once even when the deadline has passed. It returns
     * without failing, so the caller's asserts report a timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    PaiDetailActivity detail(Intent intent) throws InterruptedException {
        PaiDetailActivity a = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        // && binds tighter than ||, so this waits for a created fragment with a view, or for a
        // visible tip (error or empty state).
        await(() -> a.fragment != null && a.fragment.getView() != null || a.loadingView.tipView.getVisibility() == View.VISIBLE);
        return a;
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    void putPost(JSONObject post) {
        ((List<JSONObject>) server.state.get("posts")).add(post);
    }

    @Test
    public void deepLinkLoadsAnImagePost() throws Exception {
        // From a deep link, reply id defaults to 0 and goToMain is true. Post 101 is an image post
        // with two media children.
        PaiDetailActivity a = detail(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://paidetail?sid=101&scenario=share&pagettitle=T")));
        assertEquals("share", a.scenario);
        assertEquals(0, a.replyId);
        assertEquals("T", a.pageTitle);
        assertTrue(a.goToMain);
        assertTrue(a.fragment instanceof PaiDetailImageFragment);
        assertEquals("lin_yi", text(a.fragment, R.id.tv_username));
        assertEquals("周末江边的晚霞", text(a.fragment, R.id.tv_content));
        assertEquals(2, ((LinearLayout) a.fragment.getView().findViewById(R.id.ll_media)).getChildCount());
        assertEquals(View.GONE, a.loadingView.getVisibility());
    }

    @Test
    public void extrasLoadAVideoPost() throws Exception {
        // The reply id comes in as the string "7" and is read as the int 7.
        Intent intent = new Intent(app, PaiDetailActivity.class).putExtra("id", "102").putExtra("reply_id", "7").putExtra("isGoToMain", true);
        PaiDetailActivity a = detail(intent);
        assertEquals(7, a.replyId);
        assertTrue(a.goToMain);
        PaiDetailVideoFragment f = (PaiDetailVideoFragment) a.fragment;
        // The video path is the server's file URL for the post's attachment.
        assertEquals("http://127.0.0.1:18765/files/pai/cat.mp4", shadowOf(f.videoView).getVideoPath());
        assertEquals("mei_er", text(f, R.id.tv_username));
    }

    @Test
    public void withheldPostShowsTheServerTextWithBackOnly() throws Exception {
        PaiDetailActivity a = detail(new Intent(app, PaiDetailActivity.class).putExtra("id", "103"));
        assertNull(a.fragment);
        // A withheld post shows the server's message and hides retry, leaving only the back
        // button, which finishes the activity.
        assertEquals("该动态已被删除", a.loadingView.tipView.getText().toString());
        assertEquals(View.GONE, a.loadingView.retryButton.getVisibility());
        a.loadingView.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherRetAndFailedCallOfferRetry() throws Exception {
        // The id 9901 is unknown at first, so the tip shows code 1201 and offers retry.
        PaiDetailActivity a = detail(new Intent(app, PaiDetailActivity.class).putExtra("id", "9901"));
        assertEquals(View.VISIBLE, a.loadingView.retryButton.getVisibility());
        assertTrue(a.loadingView.tipView.getText().toString().contains("1201"));
        JSONObject post = new JSONObject().fluentPut("id", 9901).fluentPut("uid", 1001).fluentPut("type", 2);
        putPost(post);
        a.loadingView.retryButton.performClick();
        // With the post present but lacking content and attaches, the reload fails with 500 and
        // still offers retry.
        await(() -> a.loadingView.tipView.getText().toString().contains("500"));
        assertEquals(View.VISIBLE, a.loadingView.retryButton.getVisibility());
        // Editing the same object already in the server list changes the next response, so the
        // third try loads the post.
        post.put("content", "补上附件");
        post.put("attaches", new JSONArray());
        a.loadingView.retryButton.performClick();
        await(() -> a.fragment != null && a.fragment.getView() != null);
        assertEquals("补上附件", text(a.fragment, R.id.tv_content));
    }

    @Test
    public void emptyIdShowsEmptyState() throws Exception {
        // With no id at all, no request is made and the empty-state text is shown.
        PaiDetailActivity a = detail(new Intent(app, PaiDetailActivity.class));
        assertEquals("暂无内容", a.loadingView.tipView.getText().toString());
    }

    @Test
    public void draftWithAndWithoutVideo() throws Exception {
        UserDataEntity me = new UserDataEntity();
        me.setUid(1001);
        me.setUsername("lin_yi");
        // The stored user supplies the username shown on a draft, which has no author of its own.
        UserStore.getInstance().saveUser(me);
        PublishVideoEntity video = new PublishVideoEntity();
        video.setUrl("/sdcard/v.mp4");
        video.setCover("/sdcard/v.jpg");
        DaoProvider.getPublishVideoDao().insert(video);
        Pai_PublishEntity withVideo = new Pai_PublishEntity();
        withVideo.setAtContent("视频草稿");
        withVideo.setVideo(video.getId());
        DaoProvider.getPaiPublishDao().insert(withVideo);
        // A draft linked to a video opens the video fragment on the local file path.
        PaiDetailActivity a = detail(new Intent(app, PaiDetailActivity.class).putExtra("upload_entity_id", withVideo.getId()));
        assertEquals("/sdcard/v.mp4", shadowOf(((PaiDetailVideoFragment) a.fragment).videoView).getVideoPath());
        assertEquals("lin_yi", text(a.fragment, R.id.tv_username));

        File png = new File(app.getCacheDir(), "d.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pai_PublishEntity withImage = new Pai_PublishEntity();
        withImage.setAtContent("图片草稿");
        DaoProvider.getPaiPublishDao().insert(withImage);
        ImagePathEntity image = new ImagePathEntity();
        image.setPath(png.getPath());
        image.setPaiPublish(withImage.getId());
        DaoProvider.getImagePathDao().insert(image);
        // Kept as a controller so the same activity can be recreated below.
        ActivityController<PaiDetailActivity> c = Robolectric.buildActivity(PaiDetailActivity.class,
                new Intent(app, PaiDetailActivity.class).putExtra("upload_entity_id", withImage.getId())).setup();
        await(() -> c.get().fragment.getView() != null);
        PaiDetailImageFragment f = (PaiDetailImageFragment) c.get().fragment;
        assertEquals("图片草稿", text(f, R.id.tv_content));
        assertEquals(40, f.post.getAttaches().get(0).getWidth());

        // Recreation builds a new fragment instance, which must still load the draft.
        c.recreate();
        await(() -> c.get().fragment.getView() != null);
        assertNotSame(f, c.get().fragment);
        assertEquals("图片草稿", text(c.get().fragment, R.id.tv_content));

        // An unknown draft id still opens the image fragment rather than an error state.
        PaiDetailActivity gone = detail(new Intent(app, PaiDetailActivity.class).putExtra("upload_entity_id", 99999L));
        assertTrue(gone.fragment instanceof PaiDetailImageFragment);
    }

    @Test
    public void postAnsweredAfterRecreationOrWhileStoppedStillShows() throws Exception {
        JSONObject post = new JSONObject().fluentPut("id", 9902).fluentPut("uid", 1001).fluentPut("type", 2)
                .fluentPut("content", "稍后才有").fluentPut("attaches", new JSONArray());
        // The same flow runs once with recreation and once while stopped: the first load fails
        // with 1201, the post is added, and retry then loads it.
        for (boolean recreate : new boolean[]{true, false}) {
            ActivityController<PaiDetailActivity> c = Robolectric.buildActivity(PaiDetailActivity.class,
                    new Intent(app, PaiDetailActivity.class).putExtra("id", "9902")).setup();
            await(() -> c.get().loadingView.tipView.getText().toString().contains("1201"));
            if (recreate) {
                c.recreate();
                await(() -> c.get().loadingView.tipView.getText().toString().contains("1201"));
            } else {
                c.pause().stop();
            }
            putPost(post);
            c.get().loadingView.retryButton.performClick();
            await(() -> c.get().fragment != null && c.get().fragment.getView() != null);
            ((List<?>) server.state.get("posts")).remove(post);
            if (!recreate) {
                // In the stopped pass, the view is checked only after the activity is restarted
                // and resumed.
                c.restart().resume();
            }
            assertEquals("稍后才有", text(c.get().fragment, R.id.tv_content));
        }
    }

    @Test
    public void paiPageUsesTheQuanziModuleOrTheWhiteFallback() {
        PaiActivity a = Robolectric.buildActivity(PaiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Built with the default config, the module gives left option 100 and a white back color,
        // with light status bar icons.
        assertEquals(100, a.module.getLeft().getLeft_option());
        assertEquals("#ffffff", a.module.getLeft().getBack_color());
        assertTrue(!a.statusBarIconDark);
        View back = a.findViewById(R.id.iv_top_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("本地圈", ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());

        SpUtils.getInstance().putBoolean("isShowNight", true);
        MyApplication.getBus().post(new MaskColorEvent());
        // Checked right after the post with no idling, so the mask is set in the event handler;
        // 0x33000000 is black with alpha 0x33.
        assertEquals(0x33000000, ((ColorDrawable) a.maskView.getBackground()).getColor());
        back.performClick();
        assertTrue(a.isFinishing());

        // With no modules the page uses the fallback: a centered title, a white bar and dark
        // icons. The finally block reloads the config for later tests.
        ConfigProvider.getInstance(app).getConfig().modules = null;
        try {
            PaiActivity b = Robolectric.buildActivity(PaiActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("本地圈", b.module.getCenter().getTitle());
            assertEquals("#ffffff", b.module.getBar_color()[0]);
            assertTrue(b.statusBarIconDark);
            assertEquals(View.VISIBLE, b.findViewById(R.id.iv_top_back).getVisibility());
        } finally {
            ConfigProvider.getInstance(app).reload(app);
        }
    }

    /**
     * Checks that fragment f1 gets NEW_PAGE and the same page_type the activity chose, then
     * returns that index.
     */
    int pageType(Intent intent) {
        New_Pai_WeekorMonthHotWithChooseActivity a = Robolectric.buildActivity(New_Pai_WeekorMonthHotWithChooseActivity.class, intent).setup().get();
        Bundle args = a.getSupportFragmentManager().findFragmentByTag("f1").getArguments();
        assertEquals(StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.NEW_PAGE, args.getInt("type"));
        assertEquals(a.pageType, args.getInt("page_type"));
        return a.pageType;
    }

    @Test
    public void hotPageIndexFromDeepLinkOrExtras() {
        String[][] links = {{"2", "1"}, {"3", "2"}, {"1", "0"}, {"x", "0"}};
        for (String[] l : links) {
            assertEquals(Integer.parseInt(l[1]), pageType(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://paihot?type=" + l[0]))));
        }
        assertEquals(0, pageType(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://paihot"))));
        assertEquals(2, pageType(new Intent(app, New_Pai_WeekorMonthHotWithChooseActivity.class).putExtra("type", 2)));
        assertEquals(0, pageType(new Intent(app, New_Pai_WeekorMonthHotWithChooseActivity.class)));
    }

    static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a map whose "id" holds an Integer.
            ids.add((Integer) ((Map<?, ?>) list.getAdapter().getItem(i)).get("id"));
        }
        return ids;
    }

    static String openRow(ListView list, int position) {
        // Builds the row view itself so that the click and the text read come from the same row.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // The click must start PaiDetailActivity; the result joins name and content with the id
        // passed in the intent.
        Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        return ((TextView) row.findViewById(R.id.tv_pai_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_pai_content)).getText()
                + " -> " + next.getStringExtra(PaiDetailActivity.ID);
    }

    @Test
    public void localCircleListsVisiblePostsNewestFirstAndOpensOne() throws InterruptedException {
        PaiActivity a = Robolectric.buildActivity(PaiActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_pai);
        await(() -> list.getAdapter() != null);
        List<Integer> ids = ids(list);
        // Posts 101, 102 and 104 appear in that order, and 103, the withheld post, is left out.
        assertTrue(ids.indexOf(101) >= 0 && ids.indexOf(101) < ids.indexOf(102) && ids.indexOf(102) < ids.indexOf(104));
        assertFalse(ids.contains(103));
        assertEquals("lin_yi 周末江边的晚霞 -> 101", openRow(list, ids.indexOf(101)));
    }

    @Test
    public void hotPostsStartOnTheLinkedTabAndSwitchPeriods() throws InterruptedException {
        New_Pai_WeekorMonthHotWithChooseActivity a = Robolectric.buildActivity(New_Pai_WeekorMonthHotWithChooseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://paihot?type=2"))).setup().get();
        ListView list = a.findViewById(R.id.lv_pai);
        await(() -> list.getAdapter() != null);
        // Link type 2 opens on the week tab, where 104 is absent.
        assertTrue(a.findViewById(R.id.tv_hot_week).isSelected());
        assertEquals(Arrays.asList(102, 101), ids(list).subList(0, 2));
        assertFalse(ids(list).contains(104));
        ListAdapter week = list.getAdapter();
        a.findViewById(R.id.tv_hot_month).performClick();
        // The month switch installs a new adapter, so the wait compares it by identity with the
        // week adapter.
        await(() -> list.getAdapter() != week);
        assertTrue(a.findViewById(R.id.tv_hot_month).isSelected() && !a.findViewById(R.id.tv_hot_week).isSelected());
        // The month list puts 104 first, followed by 102 and 101.
        assertEquals(Arrays.asList(104, 102, 101), ids(list).subList(0, 3));
        assertEquals("mei_er 早市新开的豆花摊 -> 104", openRow(list, 0));
    }

    @Test
    public void vlayoutListAndDataBoundTestScreen() {
        VLayoutDisplayActivity v = Robolectric.buildActivity(VLayoutDisplayActivity.class).setup().get();
        // Checks only the wiring: a VirtualLayoutManager, an InfoFlowDelegateAdapter and a
        // ModuleDivider as the first decoration.
        assertTrue(v.recyclerView.getLayoutManager() instanceof VirtualLayoutManager);
        assertTrue(v.recyclerView.getAdapter() instanceof InfoFlowDelegateAdapter);
        assertTrue(v.recyclerView.getItemDecorationAt(0) instanceof ModuleDivider);

        TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityTestBinding binding = t.binding;
        assertEquals(R.id.clickable_view, binding.clickableView.getId());
        // The bound view's click shows the toast "onClick".
        binding.clickableView.performClick();
        assertEquals("onClick", ShadowToast.getTextOfLatestToast());
    }
}
