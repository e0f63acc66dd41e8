/*
 * Robolectric tests of base-activity behaviour, exercised through MainTabActivity. They cover the
 * once-a-day global ad dialog, the choice between ad sources, reading query values from a view
 * intent's URI, and spotting a share word on the clipboard. quietPage sets the global-ad-running
 * flag before creating the page, so the page skips its own ad and tests can call showBestAd
 * directly. await advances looper time in 100 ms steps for up to 8 seconds, because the dialogs
 * appear only after network callbacks and delayed posts.
 */
package com.melvaren.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.activity.GuideActivity;
import com.melvaren.net.entity.GdtAdEntity;
import com.melvaren.net.entity.QfAdEntity;
import com.melvaren.net.entity.common.CommonAttachEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import framework.app.widget.ClipBoardDialog;
import framework.app.widget.QfAdDialog;
import framework.base.util.ClipboardUtils;
import lib.base.util.prefs.SpUtils;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only needed as a backend; these tests read nothing from its state.
        AppServer.start();
    }

    /**
     * Unlike the registration helper, this advances looper time, so delayed posts also run. It
     * gives up after 8 seconds without failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    // 不拉全局广告的页面
    private MainTabActivity quietPage(Intent intent) {
        // With a global ad marked as running, creating the page does not start another.
        MyApplication.setmGlobalAdRunning(true);
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    private static QfAdEntity ad(String image, String direct) {
        CommonAttachEntity attach = new CommonAttachEntity();
        attach.setUrl(image);
        QfAdEntity ad = new QfAdEntity();
        ad.setAd_id(21);
        ad.setAd_type(5);
        ad.setAttach(Collections.singletonList(attach));
        ad.setDirect(direct);
        return ad;
    }

    private String clickShownAd() {
        // Expects the latest dialog to be an ad dialog. Clicking its image must close it and start
        // an activity whose url extra is the ad's direct link.
        QfAdDialog dialog = (QfAdDialog) ShadowDialog.getLatestDialog();
        dialog.getAdImageView().performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(app).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void firstOpenTodayShowsGlobalAdWhoseClickOpensItsDirect() throws Exception {
        // Without the flag set, the first open of the day fetches and shows the global ad.
        MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof QfAdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("http://127.0.0.1:18765/ad/11", clickShownAd());
        // After the ad is handled, the day counts as seen and the running flag is cleared.
        assertFalse(a.isFirstOpenToday());
        assertFalse(MyApplication.isGlobalAdRunning());
    }

    @Test
    public void firstOpenTodayComparesStoredDateAndTopPage() {
        MainTabActivity a = quietPage(null);
        // No date is stored yet, so this counts as the first open.
        assertTrue(a.isFirstOpenToday());
        a.saveFirstOpenDate();
        assertFalse(a.isFirstOpenToday());
        // An older stored date counts as a new day again.
        SpUtils.getInstance().putString("firstOpenDate", "2000-01-01");
        assertTrue(a.isFirstOpenToday());
        // Once another activity is on top, the check is false even with an old date, so it also
        // depends on which page is in front.
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertFalse(a.isFirstOpenToday());
    }

    @Test
    public void showBestAdPrefersMainThenSmartThenGdt() throws Exception {
        MainTabActivity a = quietPage(null);
        String image = "http://127.0.0.1:18765/start/image?name=global_ad.png";
        QfAdEntity smart = ad(image, "http://127.0.0.1:18765/ad/smart");
        smart.setAdContentType(1);
        // When a main ad is given, it wins.
        a.showBestAd(ad(image, "http://127.0.0.1:18765/ad/main"), smart, null);
        assertEquals("http://127.0.0.1:18765/ad/main", clickShownAd());
        // Without a main ad, the smart ad with content type 1 wins over the Gdt entity.
        a.showBestAd(null, smart, new GdtAdEntity());
        assertEquals("http://127.0.0.1:18765/ad/smart", clickShownAd());
        // The next two calls must show no dialog. A main ad with a bad image scheme does not fall
        // back to the smart ad, and an empty Gdt entity alone shows nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        a.showBestAd(ad("ftp://bad", "x"), smart, null);
        a.showBestAd(null, null, new GdtAdEntity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void schemeValuesAndUniversalTitle() {
        MainTabActivity a = quietPage(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://x?pagettitle=P&title=T")));
        assertEquals("T", a.getValueFromScheme("title"));
        // A missing key gives an empty string, not null.
        assertEquals("", a.getValueFromScheme("none"));
        TextView title = new TextView(a);
        a.setUniversalTitle(title);
        // pagettitle takes priority over title.
        assertEquals("P", title.getText().toString());
        a.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://x?title=T")));
        a.setUniversalTitle(title);
        assertEquals("T", title.getText().toString());
        a.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("melvaren://x")));
        title.setText("keep");
        a.setUniversalTitle(title);
        // With neither parameter present, the title text is left as it was.
        assertEquals("keep", title.getText().toString());
        a.setIntent(new Intent(Intent.ACTION_SEND, Uri.parse("melvaren://x?title=T")));
        // Only ACTION_VIEW intents are read.
        assertEquals("", a.getValueFromScheme("title"));
    }

    @Test
    public void clipboardShareWordFromBackgroundOpensDialog() throws Exception {
        MainTabActivity a = quietPage(null);
        ClipboardUtils.setClip(null, "#Melvaren口令# 复制这条口令打开Melvaren MV7Q2K");
        // The clipboard is checked only when the page resumed from the background.
        a.resumedFromBackground = true;
        a.checkClipboardToken();
        // The clip is emptied once it has been read, before the dialog appears.
        assertEquals("", ClipboardUtils.getClipText());
        await(() -> ShadowDialog.getLatestDialog() instanceof ClipBoardDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
