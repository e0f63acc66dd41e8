/*
 * Runs the app's launch screen. After a privacy dialog and a runtime permission request, it
 * fetches startup modules, waits for base settings, may download a skin package and take a
 * location fix, and then either opens a guide screen or shows a splash ad. Ads are chosen in this
 * order: a random server ad (module type 500), an ad returned by the RenvoVexUtils query (type
 * 510), a gdt splash ad (type 501), and otherwise a one-second blank countdown. The skip
 * countdown, the skip button and tryJump may open MainTabActivity and then call
 * finishWithDeepLink, which routes any stored scene or VIEW-intent path before finishing. The
 * shared fields canJump, stopped, privacyShown, skipTimer and adTimer let lifecycle callbacks
 * cooperate with these asynchronous steps.
 */
package com.melvaren.net.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.Chat.JoinGroupConfirmActivity;
import com.melvaren.net.activity.Forum.ForumPlateActivity;
import com.melvaren.net.activity.Forum.ForumPublishActivity;
import com.melvaren.net.activity.Forum.Forum_AllActivity;
import com.melvaren.net.activity.Forum.HomeHotActivity;
import com.melvaren.net.activity.Forum.PostActivity;
import com.melvaren.net.activity.My.PersonHomeActivity;
import com.melvaren.net.activity.My.RedPacketListActivity;
import com.melvaren.net.activity.Pai.PaiDetailActivity;
import com.melvaren.net.activity.Pai.PaiFriendActivity;
import com.melvaren.net.activity.Pai.PaiFriendMeetActivity;
import com.melvaren.net.activity.Pai.PaiPublishActivity;
import com.melvaren.net.activity.Pai.PaiTagActivity;
import com.melvaren.net.activity.Pai.New_Pai_WeekorMonthHotWithChooseActivity;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.GdtAdEntity;
import com.melvaren.net.entity.QfAdEntity;
import com.melvaren.net.entity.ResultCallback;
import com.melvaren.net.entity.renvovex.AdContentEntity;
import com.melvaren.net.entity.renvovex.SmartRenvoVexEntity;
import com.melvaren.net.entity.home.Dispatch;
import com.melvaren.net.entity.infoflowmodule.base.ModuleItemEntity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import lib.ad.gdt.SplashAdListener;
import lib.core.cache.MediaCache;
import lib.core.net.ApiClient;
import lib.core.util.AppUtils;
import lib.base.util.Logger;
import app.common.util.StringUtils;
import lib.base.util.prefs.SpUtils;
import app.net.api.StartService;
import framework.app.util.AdReportUtils;
import app.renvovex.RenvoVexUtils;
import lib.app.core.util.CommonUtils;
import app.renvovex.ConfigManager;
import framework.app.util.DateUtils;
import lib.app.core.util.FileUtils;
import framework.app.util.GdtAdUtils;
import lib.app.core.util.JumpUtils;
import lib.app.core.util.UmengUtils;
import framework.app.util.json.JsonUtils;
import app.config.ScreenConfig;
import app.http.HttpDownloader;
import app.client.core.listener.AdRequestListener;
import app.listener.BaseSettingCallback;
import app.webview.init.WebViewInitHelper;
import app.widget.BaseCountDownTimer;
import app.widget.dialog.PrivacyDialog;
import okhttp3.Request;
import retrofit2.Call;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.jessyan.autosize.internal.CancelAdapt;

public class StartActivity extends BaseActivity implements SceneRestorable, CancelAdapt {
    /**
     * Age limit in days for cached ".mp4" files; cleanExpiredVideos receives it at the end of
     * loadStartupData and deletes anything older.
     */
    private static final float VIDEO_CACHE_DAYS = 2F;
    /**
     * Message code that SkipCountDownTimer.onFinish sends and the anonymous handler below handles
     * by leaving the splash screen.
     */
    private static final int MESSAGE_SKIP = 1;
    private static final String TAG = "StartActivity";

    /**
     * Handler that keeps the activity only through a WeakReference; handleMessage just delegates
     * to super, and the splash-exit logic lives in the anonymous subclass assigned to the handler
     * field.
     */
    public class ActivityHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public ActivityHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Countdown that runs for skipMillis, shows the whole seconds left on passButton at each tick,
     * and on finish sends MESSAGE_SKIP so the handler ends the splash screen.
     */
    public class SkipCountDownTimer extends BaseCountDownTimer {
        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets the label to the bare skip text before the exit message is sent.
            passButton.setText("跳过");
            handler.sendEmptyMessage(MESSAGE_SKIP);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds the remaining time up to whole seconds so the label does not show 0 while
                // time is left; for example 2300 ms gives 2.3 and shows "跳过 3s", and 1000 ms shows
                // "跳过 1s".
                int count = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                passButton.setText("跳过 " + count + "s");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Button passButton;
    private CheckBox voiceCheckBox;
    private SimpleDraweeView startImage;
    private ImageView adImage;
    /**
     * Player for video splash ads; onStart restarts it, onPause pauses it and onStop ends
     * playback.
     */
    private PLVideoTextureView videoView;
    private FrameLayout adLayout;
    /**
     * Set in onStop. When onResume sees it set and no privacy dialog pending, it requests
     * permissions again, which reruns the whole startup flow.
     */
    private boolean stopped = false;
    /**
     * True while the privacy dialog is up, so onResume does not request permissions; the dialog's
     * dismiss listener clears it and makes the request itself.
     */
    private boolean privacyShown = false;
    private PrivacyDialog privacyDialog;
    /**
     * Permission list for domestic builds. It differs from overseaPermissions only by
     * READ_PHONE_STATE; getPermissionList picks between the two using the site_from_oversea
     * boolean resource.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    private String[] overseaPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Countdown that ends the splash. Each start site cancels any running instance first, and it
     * is cancelled and nulled on stop, destroy, skip click and ad click.
     */
    private SkipCountDownTimer skipTimer;
    /**
     * Fallback timer built from the ad's time_skip. The image listener cancels it when the image
     * is set or fails, and the video frame listener cancels it on the first frame, so it fires
     * only when the media has not appeared within that time.
     */
    private MainJumpTimer adTimer;
    private RelativeLayout logoLayout;
    /**
     * Server ad picked at random in showAdFromList; bindAdClick reads its direct link and ids when
     * the ad area is tapped.
     */
    private QfAdEntity selectedQfAd;
    /**
     * Ad built from the RenvoVexUtils query response and marked with content type 1, so showQfAd
     * puts it in renvoVexImage and reports clicks on it.
     */
    private QfAdEntity renvoVex;
    private SimpleDraweeView renvoVexImage;
    /**
     * 倒计时
     */
    private int skipMillis = 1000;
    /**
     * Screen that routeByPath chooses for the scene path; routeByPath starts it with the
     * isGoToMain extra.
     */
    private Intent nextIntent;

    /**
     * Two-step gate read by tryJump: a call while it is false only sets it, and a call while it is
     * true leaves. Example: a gdt ad is dismissed after onStop has cleared it, so tryJump just
     * sets it; the next onResume then sees true and calls tryJump, which jumps.
     */
    public boolean canJump = false;
    /**
     * Read from the "again_open_ad" extra. When true, the exit paths do not start MainTabActivity,
     * and initData leaves posted notifications in place.
     */
    private boolean againOpenAd = false;
    /**
     * Read from the "account_removed" extra in initData and onNewIntent. It is forwarded to
     * MainTabActivity, and while true it stops scene routing in finishWithDeepLink and in the ad
     * click handler.
     */
    private boolean accountRemoved;
    /**
     * Scene data stored by onReturnSceneData; routeByPath turns scenePath into a target screen and
     * reads its arguments from these params.
     */
    HashMap<String, Object> sceneParams;
    String scenePath;
    /**
     * Set from a type 501 module in parseModuleStartData and cleared when the RenvoVexUtils query
     * reports onEmpty; showAdFromList uses it as the third choice.
     */
    private GdtAdEntity gdtAd;

    /**
     * Called from initViews. Turns on encrypted analytics and crash capture, enables push
     * notifications, and applies the stored sound and vibration switches, which default to off
     * when the "umeng_sound" and "umeng_sock" keys are absent.
     */
    public void initUmengNotification() {
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UmengUtils.setNotificationEnabled(true);
        UmengUtils.setNotificationSound(SpUtils.getInstance().getBoolean("umeng_sound", false));
        UmengUtils.setNotificationVibrate(SpUtils.getInstance().getBoolean("umeng_sock", false));
        UmengUtils.getPushAgent(AppUtils.getContext()).setResourcePackageName(CommonUtils.getString(R.string.package_name));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the dismiss listener before dismissing, so closing the dialog here does not run
        // requestPermissions and submitPrivacyPolicy while the activity is being destroyed.
        if (null != privacyDialog) {
            privacyDialog.setOnDismissListener(null);
            privacyDialog.dismiss();
        }
        if (null != skipTimer) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (null != adTimer) {
            adTimer.cancel();
            adTimer = null;
        }
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            if (intent != null) {
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            } else {
                //处理一下倒计时
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                // With no intent, the countdown restarts at the current skipMillis, after the old
                // timer has been cancelled above.
                skipTimer = new SkipCountDownTimer(skipMillis, 1000);
                skipTimer.start();
            }
        } catch (Exception e) {
            finishWithDeepLink();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause", "removeQfAdapterWithDivider runnable");
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
        }

        // Stops location updates while paused; initLocationThenStart reuses the same client later.
        if (null != locationClient) {
            locationClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the startup flow after the screen was stopped. It is skipped while the privacy
        // dialog is open, because its dismiss listener makes the request.
        if (stopped && !privacyShown) {
            requestPermissions();
        }
        // A gdt dismissal or an empty result that arrived while the screen was hidden only set
        // canJump through tryJump; this second call completes the exit.
        if (canJump) {
            tryJump();
        }
        canJump = true;
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            if (scene != null) {
                sceneParams = scene.params;
                scenePath = scene.path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the ad video that onStop ended, for example after the user comes back from
        // another app.
        if (null != videoView && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the screen as stopped for onResume and closes the jump gate, so an ad ending while
        // hidden defers the exit to the next resume.
        stopped = true;
        canJump = false;
        if (null != videoView && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // Drops the skip countdown so it cannot fire and leave the screen while it is hidden.
        if (null != skipTimer) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    @SuppressLint("HandlerLeak")
    public ActivityHandler handler = new ActivityHandler(this) {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MESSAGE_SKIP) {
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                // MainTabActivity starts only on a first open and when AppUtils.shouldOpenMain()
                // agrees; in every case finishWithDeepLink runs next and closes this screen.
                if (!againOpenAd && AppUtils.shouldOpenMain()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                    // Zero animation resources turn off the transition into the main tab.
                    overridePendingTransition(0, 0);
                }
                finishWithDeepLink();
            }
        }
    };

    /**
     * Parses the startup JSON into modules and collects usable type 500 ads in cloudAds. A type
     * 501 module is stored in gdtAd, and a type 510 module with a nonzero position type starts an
     * asynchronous ad query. showAdFromList runs right after the loop when no query was started,
     * and otherwise from each query's callback. An empty or null string gives an empty list, which
     * leads to the no-ad countdown unless gdtAd is set.
     */
    private void parseModuleStartData(String startData) {
        List<ModuleItemEntity> moduleItemEntities = null;
        if (!TextUtils.isEmpty(startData)) {
            moduleItemEntities = JSON.parseArray(startData, ModuleItemEntity.class);
        }

        final List<QfAdEntity> cloudAds = new ArrayList<>();
        boolean hasSmartAd = false;
        if (moduleItemEntities != null && !moduleItemEntities.isEmpty()) {
            for (ModuleItemEntity entity : moduleItemEntities) {
                switch (entity.getType()) {
                    case 500:
                        QfAdEntity qfAd = JsonUtils.parse(entity.getData(), QfAdEntity.class);
                        // Keeps only ads inside their start and expire window whose first
                        // attachment has a URL, because showQfAd and showCloudImage read
                        // attach.get(0) without checking it.
                        if (qfAd != null && DateUtils.isWithinPeriod(qfAd.getStart_at(), qfAd.getExpire_at())) {
                            if (qfAd.getAttach() != null && qfAd.getAttach().size() > 0) {
                                if (null != qfAd.getAttach().get(0) && !TextUtils.isEmpty(qfAd.getAttach().get(0).getUrl())) {
                                    cloudAds.add(qfAd);
                                }
                            }
                        }
                        break;
                    case 501:
                        gdtAd = JsonUtils.parse(entity.getData(), GdtAdEntity.class);
                        break;
                    case 510:
                        final SmartRenvoVexEntity smartAd = JsonUtils.parse(entity.getData(), SmartRenvoVexEntity.class);
                        if (smartAd != null) {
                            if (smartAd.getPosition_type() != 0) {
                                hasSmartAd = true;
                                // The query asks for one ad for the module's position type; all
                                // three callbacks continue to showAdFromList, so the splash never
                                // waits on a failed query.
                                RenvoVexUtils.Companion.getInstance().queryAd(smartAd.getPosition_type(), 1, new RenvoVexUtils.AdCallback() {
                                    @Override
                                    public void onSuccess(AdContentEntity adContentEntity) {

                                        if (adContentEntity != null) {
                                            // Content whose image show type is 0 is ignored and
                                            // leaves renvoVex null, so showAdFromList falls
                                            // through to gdt or to no ad.
                                            if (adContentEntity.getImg_show_type() != 0) {
                                                renvoVex = RenvoVexUtils.Companion.getInstance().toQfAdEntity(smartAd, adContentEntity);
                                                if (renvoVex != null) {
                                                    // Content type 1 makes showQfAd show this ad in
                                                    // renvoVexImage and report its clicks, instead of
                                                    // using the server ad layout.
                                                    renvoVex.setAdContentType(1);
                                                }
                                            }
                                        }

                                        showAdFromList(cloudAds);
                                    }

                                    @Override
                                    public void onFailure() {
                                        showAdFromList(cloudAds);
                                    }

                                    @Override
                                    public void onEmpty() {
                                        // An empty query result also discards the gdt ad, so only
                                        // cloudAds or the plain countdown remain.
                                        gdtAd = null;
                                        showAdFromList(cloudAds);
                                    }

                                });

                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // No query was started, so nothing else will call showAdFromList; it is called here with
        // the finished list.
        if (!hasSmartAd) {
            showAdFromList(cloudAds);
        }
    }

    /**
     * On a first launch with guide images configured, the flag is stored before GuideActivity
     * opens, so the guide appears only once; otherwise ad selection begins.
     */
    private void checkGuideThenStart(String startData) {
        if (shouldShowGuide()) {
            SpUtils.getInstance().putBoolean("has_show_guide", true);
            Intent guideIntent = new Intent(StartActivity.this, GuideActivity.class);
            startActivity(guideIntent);
            finish();
        } else {
            parseModuleStartData(startData);
        }
    }

    @Override
    public void preInit() {
        // Turns off the transparent bar, auto-sizing and the loading view before this screen's
        // layout is set.
        setTransparencyBar(false);
        setUseAutoSize(false);
        setIsShowLoadingView(false);
    }

    /**
     * Runs up to two routes before finishing: scene routing when the account was not removed and a
     * scene path exists, and the "path" query parameter of a VIEW intent passed to
     * CommonUtils.jump. The screen always finishes afterwards.
     */
    private void finishWithDeepLink() {
        if (!accountRemoved) {
            if (scenePath != null) {
                routeByPath();
            }
        }
        //启动本地app，然后跳往深层页面
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String path = uri.getQueryParameter("path");
                CommonUtils.jump(activityContext, path, false);
            }
        }

        finish();

    }

    /**
     * Maps the scene path to a type code and the code to a target screen, with arguments taken
     * from sceneParams. Code 15 and unknown paths open nothing. Exceptions from casting
     * sceneParams values or from Integer.valueOf are caught and printed, so a malformed scene only
     * skips routing.
     */
    private void routeByPath() {
        try {
            int type;
            switch (scenePath) {
                case "/qianfan/thread"://帖子详情
                    type = 0;
                    break;
                case "/qianfan/threadforum"://帖子列表页
                    type = 1;
                    break;
                case "/qianfan/todayhot"://今日热点
                    type = 2;
                    break;
                case "/qianfan/activity"://活动
                    type = 3;
                    break;
                case "/qianfan/allforum"://全部版块
                    type = 4;
                    break;
                case "/qianfan/envelopelist"://领取红包
                    type = 5;
                    break;
                case "/qianfan/forumCompose":// 发布贴子
                    type = 6;
                    break;
                case "/qianfan/friendmeet"://帅你遇
                    type = 7;
                    break;
                case "/qianfan/friendrecommend"://附近的帅友
                    type = 8;
                    break;
                case "/qianfan/group"://创建群聊
                    type = 9;
                    break;
                case "/qianfan/localCompose"://本地生活发布
                    type = 10;
                    break;
                case "/qianfan/locallist"://本地生活
                    type = 11;
                    break;
                case "/qianfan/paihot"://摄友热门
                    type = 12;
                    break;
                case "/qianfan/side"://摄友详情
                    type = 13;
                    break;
                case "/qianfan/sidetag"://摄友标签
                    type = 14;
                    break;
                case "/qianfan/startapp":
                    type = 15;
                    break;
                case "/qianfan/user"://用户详情
                    type = 16;
                    break;
                case "/qianfan/webview"://网页
                    type = 17;
                    break;
                case "/qianfan/zhuanti"://专题页
                    type = 18;
                    break;
                default:
                    type = -1;
                    break;
            }

            String tid;
            // Starts empty so the FNAME extra is never null when the scene gives no forum name.
            String fname = "";
            switch (type) {
                case 0://帖子详情
                    if (sceneParams != null) {
                        // Post ids are read as String values; an empty or missing id shows a toast
                        // and opens nothing.
                        tid = (String) sceneParams.get("tid");
                        if (StringUtils.isEmpty(tid)) {
                            Toast.makeText(activityContext, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
                        } else {
                            nextIntent = new Intent(this, PostActivity.class);
                            nextIntent.putExtra("tid", "" + tid);
                        }
                    }
                    break;
                case 15://启动app
                    break;
                case 1://帖子列表页
                    if (sceneParams != null) {
                        // The forum list opens only with a non-empty fid; fname is optional.
                        String fid = (String) sceneParams.get("fid");
                        String name = (String) sceneParams.get("fname");
                        if (name != null) {
                            fname = name;
                        }
                        if (!StringUtils.isEmpty(fid)) {
                            nextIntent = new Intent(activityContext,
                                    ForumPlateActivity.class);
                            nextIntent.putExtra("fid", fid);
                            nextIntent.putExtra("FNAME", fname);
                        }
                    }
                    break;

                case 2://今日热点
                    nextIntent = new Intent(activityContext,
                            HomeHotActivity.class);
                    break;
                case 3://活动
                    nextIntent = new Intent(activityContext,
                            HomeActivityActivity.class);
                    break;
                case 4://全部版块
                    nextIntent = new Intent(activityContext,
                            Forum_AllActivity.class);
                    break;
                case 5://领取红包
                    nextIntent = new Intent(activityContext,
                            RedPacketListActivity.class);
                    break;
                case 6:// 发布贴子
                    nextIntent = new Intent(activityContext,
                            ForumPublishActivity.class);
                    break;
                case 7://帅你遇
                    nextIntent = new Intent(activityContext,
                            PaiFriendMeetActivity.class);
                    break;
                case 8://附近的帅友
                    nextIntent = new Intent(activityContext,
                            PaiFriendActivity.class);
                    break;
                case 9://创建群聊
                    if (sceneParams != null) {
                        nextIntent = new Intent(activityContext, JoinGroupConfirmActivity.class);
                        // Group ids arrive as strings and are parsed to int; a non-numeric value
                        // throws and is caught by the outer handler.
                        int gid = Integer.valueOf((String) sceneParams.get("gid"));
                        nextIntent.putExtra("gid", gid);
                    }

                    break;
                case 10://本地生活发布
                    nextIntent = new Intent(activityContext,
                            PaiPublishActivity.class);
                    break;
                case 11://本地生活
                    // The local-life path opens the main tab with toggle_pai set, instead of a
                    // separate screen.
                    nextIntent = new Intent(activityContext, MainTabActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putBoolean("toggle_pai", true);
                    nextIntent.putExtras(mbundle);
                    break;
                case 12://摄友热门
                    if (sceneParams != null) {
                        // Unlike the string ids, "type" is unboxed straight to int, so it must
                        // already be an Integer in sceneParams.
                        int t = (int) sceneParams.get("type");
                        nextIntent = new Intent(activityContext,
                                New_Pai_WeekorMonthHotWithChooseActivity.class);
                        nextIntent.putExtra("type", t);
                    }
                    break;
                case 13://摄友详情
                    if (sceneParams != null) {
                        String sid = (String) sceneParams.get("sid");

                        if (!StringUtils.isEmpty(sid)) {
                            nextIntent = new Intent(activityContext,
                                    PaiDetailActivity.class);
                            nextIntent.putExtra("id", "" + sid);
                            // This detail screen alone among the routed targets also gets
                            // FLAG_ACTIVITY_NEW_TASK.
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case 14://摄友标签
                    if (sceneParams != null) {
                        String tagId = (String) sceneParams.get("tid");
                        if (!StringUtils.isEmpty(tagId)) {
                            nextIntent = new Intent(activityContext,
                                    PaiTagActivity.class);
                            nextIntent.putExtra("tag_id", tagId);
                        }
                    }
                    break;


                case 16://用户详情
                    if (sceneParams != null) {
                        String uid = (String) sceneParams.get("uid");
                        if (!StringUtils.isEmpty(uid)) {
                            nextIntent = new Intent(activityContext,
                                    PersonHomeActivity.class);
                            nextIntent.putExtra("uid", uid);
                        }
                    }
                    break;
                case 17://网页

                    if (sceneParams != null) {
                        String url = (String) sceneParams.get("url");
                        if (!StringUtils.isEmpty(url)) {
                            // Web scenes open directly through CommonUtils.openWeb and do not set
                            // nextIntent.
                            CommonUtils.openWeb(this, url, 0);
                        }
                    }
                    break;
                case 18://专题页
                    if (sceneParams != null) {
                        // The topic id is unboxed as an Integer, and only positive ids open the
                        // topic page.
                        int sid = (int) sceneParams.get("id");
                        if (sid > 0) {
                            nextIntent = new Intent(activityContext,
                                    HomeSpecialTopicActivity.class);
                            nextIntent.putExtra("sid", sid);
                        }
                    }
                    break;

                default:
                    break;
            }
            if (nextIntent != null) {
                //增加路由到页面
                nextIntent.putExtra("isGoToMain", true);
                startActivity(nextIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fallback when startup data or base settings fail: goes straight to the main tab with no ad,
     * guide or deep-link handling.
     */
    private void openMainTab() {
        Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    private void requestPermissions() {
        // Android versions before 6.0 grant permissions at install time, so startup data loads
        // right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadStartupData();
        } else {
            AndPermission.with(StartActivity.this).runtime().permission(getPermissionList())
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                            // The rationale step cancels the pending request instead of showing an
                            // explanation.
                            executor.cancel();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Granted and denied lead to the same steps, so refusing a permission
                            // never blocks startup; canJump is set first so a later tryJump can
                            // leave at once.
                            StartActivity.this.canJump = true;
                            loadStartupData();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    StartActivity.this.canJump = true;
                    loadStartupData();
                }
            }).start();
        }
    }

    /**
     * Starts badge, tag and user prefetching, then requests the startup modules. Every failure
     * path opens the main tab. On success it waits for base settings, caches the ad modules,
     * applies or resets the skin, and continues to location and ad selection. It also creates a
     * WebView once while the WebViewInitHelper flag is unset, and starts the video cache cleanup.
     */
    private void loadStartupData() {
        prefetchData(3);
        ApiClient.create(StartService.class).getStartData().enqueue(new QfCallback<BaseEntity<List<ModuleItemEntity>>>() {

            @Override
            public void onAfter() {
            }

            @Override
            public void onFail(Call<BaseEntity<List<ModuleItemEntity>>> call, Throwable t, int code) {
                openMainTab();
                prefetchData(30);
            }

            @Override
            public void onSuc(final BaseEntity<List<ModuleItemEntity>> response) {
                // Skin and ad handling wait for base settings because the skin dispatch is read
                // from ConfigManager after this callback.
                ConfigManager.getInstance().requestBaseSetting(new BaseSettingCallback() {
                    @Override
                    public void onBaseSettingReceived(boolean success) {
                        prefetchData(30);
                        if (success) {
                            List<ModuleItemEntity> data = response.getData();
                            // Caches ad media and stores the module list for later launches before
                            // any ad is shown.
                            saveStartAds(response.getData());
                            //升级皮肤包
                            String startData = JSON.toJSONString(data);
                            Dispatch dispatch = ConfigManager.getInstance().getDispatch();
                            if (null != dispatch) {
                                // A dispatch time of "0" restores the default skin by deleting the
                                // downloaded package and reloading resources.
                                if ("0".equals(dispatch.getTime())) {//恢复默认
                                    SkinApkManager.deleteApk(activityContext);
                                    ResourcesHelper.loadResource(activityContext);
                                } else if (isSkinUpdateNeeded(dispatch)) {
                                    downloadSkin(dispatch, startData);
                                    // Returns because both downloadSkin callbacks call
                                    // initLocationThenStart; calling it here too would run ad
                                    // selection twice.
                                    return;
                                }
                            }
                            initLocationThenStart(startData);
                        } else {
                            openMainTab();
                        }

                    }
                });

            }

            @Override
            public void onOtherRet(BaseEntity<List<ModuleItemEntity>> response, int code) {
                openMainTab();
                prefetchData(30);
            }

        });

        if (!WebViewInitHelper.isInitialized()) {
            // Builds a WebView with the application context once per process while the flag stays
            // unset; the object is not kept.
            new WebView(AppUtils.getContext());
            WebViewInitHelper.setInitialized(true);
            Logger.d("初始化webView");
        }

        cleanExpiredVideos(VIDEO_CACHE_DAYS);
    }

    /**
     * Unless the user has chosen a font size, maps the configured flag to a scale stored under
     * "font": 0 gives 1.0, 1 gives 1.08, 2 gives 1.16, 3 gives 1.24, and any other value gives
     * 1.0.
     */
    private void applyFontScale() {
        if (!SpUtils.getInstance().getBoolean("isUserEditFont", false)) {
            int flag = ConfigProvider.getInstance(activityContext).getConfig().getOther_setting().getFont_size_flag();
            switch (flag) {
                case 0://小
                    SpUtils.getInstance().putFloat("font", 1.0f);
                    break;
                case 1://中
                    SpUtils.getInstance().putFloat("font", 1.08f);
                    break;
                case 2://大
                    SpUtils.getInstance().putFloat("font", 1.16f);
                    break;
                case 3://超大
                    SpUtils.getInstance().putFloat("font", 1.24f);
                    break;
                default:
                    SpUtils.getInstance().putFloat("font", 1.0f);
                    break;
            }
        }
    }

    /**
     * Leaves only when canJump is already true; otherwise it only sets the flag, so the next
     * onResume (or the next call) performs the exit.
     */
    private void tryJump() {
        if (canJump) {
            Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
            if (!againOpenAd && AppUtils.shouldOpenMain()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("account_removed", accountRemoved);
                startActivity(intent);
            }
            finishWithDeepLink();
        } else {
            canJump = true;
        }
    }

    /**
     * True only when at least one normal guide image is configured and the has_show_guide flag is
     * not yet stored.
     */
    private boolean shouldShowGuide() {
        String[] guidePics = ConfigProvider.getInstance(activityContext)
                    .getOldConfig().getBase_setting().getApp_guide_img().getStart_guide_normal();
        if (guidePics.length == 0) {
            return false;
        } else {
            return !SpUtils.getInstance().getBoolean("has_show_guide", false);
        }
    }

    private void initViews() {
        // Measures the real screen height once per process and caches it in MyApplication for
        // other screens.
        if (MyApplication.getScreenRealHeight() <= 0) {
            MyApplication.setScreenRealHeight(CommonUtils.getRealScreenHeight(getWindowManager()));
        }
        setContentView(R.layout.activity_start);
        passButton = findViewById(R.id.btn_pass);
        voiceCheckBox = findViewById(R.id.cb_voice);
        startImage = findViewById(R.id.img_start);
        adImage = findViewById(R.id.imv_ad);
        videoView = findViewById(R.id.videoView);
        adLayout = findViewById(R.id.fl_layout);
        renvoVexImage = findViewById(R.id.sdv_cloud_ad);
        logoLayout = findViewById(R.id.rl_logo);
        // Push and font settings are applied here, before any startup data loads.
        initUmengNotification();
        applyFontScale();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A launcher MAIN intent reaching an activity that is not the task root means the app's
        // task already exists, so the splash closes at once instead of starting the flow a second
        // time.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        initViews();


        if (getIntent() != null) {
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
        }
        // On a normal launch, cancels every notification whose id the app recorded in
        // MyApplication and then empties that list.
        if (!againOpenAd) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    List<Integer> ids = new ArrayList<>();
                    // Copies the ids in reverse order under a lock before cancelling, so the loop
                    // below never iterates the shared list itself.
                    synchronized (this) {
                        for (int i = MyApplication.getNotificationIdList().size() - 1; i >= 0; i--) {
                            ids.add(MyApplication.getNotificationIdList().get(i));
                        }
                    }
                    for (Integer id : ids) {
                        nm.cancel(id);
                    }
                    MyApplication.getNotificationIdList().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without stored consent, the privacy dialog is shown and the permission request, policy
        // submission and the rest of startup wait for its dismissal.
        if (!SpUtils.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
            privacyDialog = new PrivacyDialog(activityContext);
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    privacyShown = false;
                    // Closes the jump gate before startup restarts, so a quick ad end needs the
                    // two-step tryJump path.
                    canJump = false;
                    requestPermissions();
                    submitPrivacyPolicy(true);
                }
            });
            privacyDialog.showDialog();
            privacyShown = true;
        } else {
            // Consent was already stored, so startup continues at once and the grant is reported
            // again.
            SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
            requestPermissions();
            submitPrivacyPolicy(true);
        }
    }

    private String[] getPermissionList() {
        String[] perArr;
        //请求系统授权
        if (!CommonUtils.getBoolean(R.bool.site_from_oversea)) {
            perArr = permissions;
        } else {
            perArr = overseaPermissions;
        }
        return perArr;
    }

    /**
     * Shows a server ad or a RenvoVexUtils ad. It sets the logo, the ad badge, the countdown
     * length and the skip button, then plays the first attachment as a looping video or loads it
     * as an image. It binds clicks on adLayout and starts the skip countdown.
     */
    private void showQfAd(final QfAdEntity qfAdEntity) {
        setLogoVisibility(qfAdEntity.getFull_screen() == 1);

        if (qfAdEntity.getShow_ad() == 1) {
            adImage.setVisibility(View.VISIBLE);
        } else {
            adImage.setVisibility(View.GONE);
        }

        //倒计时时间
        skipMillis = qfAdEntity.getTime() != 0 ? qfAdEntity.getTime() : 3 * 1000;

        int time_skip = qfAdEntity.getTime_skip();

        // The skip button is shown only when show_pass_type is 0; the image listener applies the
        // same rule again once the image is set.
        if (qfAdEntity.getShow_pass_type() == 0) {//是否显示跳过按钮 1/不显示 0/显示
            passButton.setVisibility(View.VISIBLE);
        } else {
            passButton.setVisibility(View.GONE);
        }
        // Attachment type 2 is played as video; any other type goes to the image branch.
        if (qfAdEntity.getAttach().get(0).getType() == 2) {//视频
            startImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            voiceCheckBox.setVisibility(View.VISIBLE);
            if (null != videoView && !videoView.isPlaying()) {
                AVOptions options = new AVOptions();
                options.setInteger("timeout", 3000);
                options.setInteger("live-streaming", 0);
                options.setInteger("cache-buffer-duration", 10 * 1000);
                options.setInteger("prefer-format", 2);
                // Turns on frame callbacks, which the listener below uses to cancel adTimer when
                // the first frame arrives.
                options.setInteger("video-data-callback", 1);
                videoView.setAVOptions(options);

                // The video starts muted; the voice checkbox switches between full volume and
                // mute.
                videoView.setVolume(0, 0);
                videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int i, int i1) {
                        // 3：视频开始渲染
                        if (i == 3) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                videoView.setOnVideoFrameListener(new PLOnVideoFrameListener() {
                    @Override
                    public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
                        if (adTimer != null) {
                            adTimer.cancel();
                            adTimer = null;
                        }
                    }
                });
                videoView.setDisplayAspectRatio(2);

                // Looping keeps the video on screen for the whole skip countdown, whatever the
                // clip length.
                videoView.setLooping(true);
                String path = qfAdEntity.getAttach().get(0).getUrl() + "";
                videoView.setVideoPath(path);
                // With a positive time_skip, MainJumpTimer opens the main tab if no frame arrives
                // within that many milliseconds.
                if (time_skip > 0) {
                    if (adTimer != null) {
                        adTimer.cancel();
                        adTimer = null;
                    }
                    adTimer = new MainJumpTimer(time_skip, 1000);
                    adTimer.start();
                }
                videoView.start();
                voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            videoView.setVolume(1, 1);
                        } else {
                            videoView.setVolume(0, 0);
                        }
                    }
                });
            }

        } else {//图片启动广告
            // Content type 0 marks a server ad, shown in startImage inside adLayout. Other values
            // are RenvoVexUtils ads, shown full screen in renvoVexImage with their own click
            // report and height fitting.
            if (qfAdEntity.getAdContentType() == 0) {
                startImage.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                renvoVexImage.setVisibility(View.GONE);
                showCloudImage(qfAdEntity, startImage, false, time_skip);
            } else {
                startImage.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                renvoVexImage.setVisibility(View.VISIBLE);
                renvoVexImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RenvoVexUtils.Companion.getInstance().reportClickEvent(qfAdEntity.getAd_id(), qfAdEntity.getAd_type(), 1);
                    }
                });
                showCloudImage(qfAdEntity, renvoVexImage, true, time_skip);
            }
        }
        // Binds adLayout clicks to selectedQfAd's link whichever branch ran; with a RenvoVexUtils
        // ad, adLayout has been hidden above.
        bindAdClick(adLayout);
        startSplashCountdown();
    }

    @Override
    public void onBackPressed() {//禁止系统返回
    }

    /**
     * Wires the skip button and restarts skipTimer at the current skipMillis. A tap cancels the
     * countdown and follows the same exit as its finish, without the transition override.
     */
    private void startSplashCountdown() {
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeat taps, so one tap cannot start MainTabActivity twice.
                if (CommonUtils.isFastClick())
                    return;
                //处理一下倒计时
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                if (!againOpenAd && AppUtils.shouldOpenMain()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
                finishWithDeepLink();
            }
        });

        if (null != skipTimer) {
            skipTimer.cancel();
            skipTimer = null;
        }
        skipTimer = new SkipCountDownTimer(skipMillis, 1000);

        skipTimer.start();
    }

    /**
     * Image callback for showCloudImage. A final image or a failure cancels adTimer, so the
     * fallback jump only fires when the image never resolves. A final image also applies the
     * skip-button rule and, for full-screen ads, resizes the view to the image's aspect ratio.
     */
    private class AdImageListener implements ControllerListener {
        private QfAdEntity adEntity;
        private SimpleDraweeView adView;
        private boolean fullScreen;

        public AdImageListener(QfAdEntity qfAdEntity, SimpleDraweeView adView, boolean fullScreen) {
            this.adEntity = qfAdEntity;
            this.fullScreen = fullScreen;
            this.adView = adView;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
            Logger.e(TAG, throwable.toString());

        }

        @Override
        public void onFinalImageSet(String s, Object o, Animatable animatable) {
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
            if (adEntity.getShow_pass_type() == 0) {//是否显示跳过按钮 1/不显示 0/显示
                passButton.setVisibility(View.VISIBLE);
            } else {
                passButton.setVisibility(View.GONE);
            }
            if (fullScreen) {
                // The final-image object is cast to ImageInfo, whose size drives the height
                // calculation.
                fitImageHeight(adView, (ImageInfo) o);
            }
        }

        @Override
        public void onIntermediateImageSet(String s, Object o) {

        }

        @Override
        public void onSubmit(String s, Object o) {
            Logger.e(TAG, String.valueOf(o));
        }

        @Override
        public void onIntermediateImageFailed(String s, Throwable throwable) {
            Logger.e(TAG, throwable.toString());
        }

        @Override
        public void onRelease(String s) {
            Logger.e(TAG, s);
        }
    }

    /**
     * Opens the tapped ad's target. Fast repeat taps and ads without a direct link are ignored. It
     * cancels the skip countdown and reports a click event and statistic. It then routes any scene
     * first and opens the ad link 500 ms later, or jumps straight to the link, or, for a removed
     * account, opens only the main tab. It finishes at the end.
     */
    private void bindAdClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick())
                    return;
                if (StringUtils.isEmpty(selectedQfAd.getDirect()))
                    return;
                //处理一下倒计时
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                AdReportUtils.reportAdEvent(activityContext, selectedQfAd.getAd_type(), "1", String.valueOf(selectedQfAd.getAd_id()));
                AdReportUtils.reportAdStatistic(selectedQfAd.getAd_id(), "1", selectedQfAd.getName());
                if (!accountRemoved) {
                    if (scenePath != null) {
                        routeByPath();
                        // The ad link is posted 500 ms after routeByPath, so it starts after the
                        // scene screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.jump(StartActivity.this, selectedQfAd.getDirect(), false);
                            }
                        }, 500);
                    } else {
                        JumpUtils.jumpByDirect(StartActivity.this, selectedQfAd.getDirect(), null);
                    }
                } else {
                    Intent mIntent = new Intent(StartActivity.this, MainTabActivity.class);
                    if (AppUtils.shouldOpenMain()) {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("account_removed", accountRemoved);
                        startActivity(mIntent);
                    }

                }
                finish();

            }
        });
    }

    /**
     * Fallback timer whose only action is onFinish: it opens MainTabActivity and finishes, with no
     * againOpenAd, shouldOpenMain or deep-link handling.
     */
    private class MainJumpTimer extends BaseCountDownTimer {

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public MainJumpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Intent mIntent = new Intent(StartActivity.this, MainTabActivity.class);
            startActivity(mIntent);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Reports the privacy grant result to MobSDK; both callbacks only log, so a failed report does
     * not affect startup.
     */
    private void submitPrivacyPolicy(boolean agree) {
        //通知用户的授权结果
        MobSDK.submitPolicyGrantResult(agree, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                Logger.d("隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.d("隐私协议授权结果提交：失败");
            }
        });

    }

    /**
     * Picks the ad source in priority order: a random server ad, then a RenvoVexUtils ad with a
     * nonzero id, then gdt when the open_gdt resource allows it, and otherwise the one-second
     * blank countdown.
     */
    private void showAdFromList(List<QfAdEntity> qfAdEntities) {
        //随机展示开屏广告
        Random random = new Random();

        if (qfAdEntities.size() > 0) {
            // nextInt(size) gives each ad the same chance; with 3 ads the index is 0, 1 or 2.
            selectedQfAd = qfAdEntities.get(random.nextInt(qfAdEntities.size()));
        }

        if (selectedQfAd != null) {
            adLayout.setVisibility(View.VISIBLE);
            renvoVexImage.setVisibility(View.INVISIBLE);
            showQfAd(selectedQfAd);
        } else if (renvoVex != null && renvoVex.getAd_id() != 0) {
            adLayout.setVisibility(View.INVISIBLE);
            renvoVexImage.setVisibility(View.VISIBLE);
            showQfAd(renvoVex);
        } else if (gdtAd != null && CommonUtils.getBoolean(R.bool.open_gdt)) {
            adLayout.setVisibility(View.VISIBLE);
            renvoVexImage.setVisibility(View.INVISIBLE);
            setLogoVisibility(gdtAd.getFull_screen() == 1);

            //广点通开屏
            int splashAdTimeout = 3 * 1000;
            if (gdtAd.getTimeout() != 0) {
                splashAdTimeout = gdtAd.getTimeout() * 1000;
            }
            adImage.setVisibility(View.GONE);
            // Empties the layout so the splash library's view is its only child.
            adLayout.removeAllViews();
            GdtAdUtils.showSplashAd(this, adLayout, passButton, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id(), new SplashAdListener() {
                @Override
                public void onADExposure() {
                    AdReportUtils.reportAdEvent(activityContext, gdtAd.getAd_type(), "1", gdtAd.getAndroid_ad_id());
                    AdReportUtils.reportAdStatistic(gdtAd.getAndroid_ad_id(), "1", "");
                }

                @Override
                public void onADPresent() {
                    passButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onADDismissed() {
                    // Dismissal and no-fill both go through tryJump, so the canJump gate defers
                    // the exit while the screen is stopped.
                    tryJump();
                }

                @Override
                public void onNoAD() {
                    tryJump();
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    // Rounds to the nearest second with a minimum of 1; 1400 ms shows 1, and 400
                    // ms rounds to 0 and is raised to 1.
                    int latestSeconds = Math.round(millisUntilFinished / 1000f);
                    latestSeconds = Math.max(1, latestSeconds);
                    passButton.setText(String.format("跳过 %ds", latestSeconds));
                }

                @Override
                public void onClose() {

                }
            }, splashAdTimeout);
        } else {
            // No ad: hides the logo, badge, image and skip button and runs a one-second countdown
            // that leaves through the handler.
            logoLayout.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
            //无启动广告
            skipMillis = 1000;
            startImage.setVisibility(View.INVISIBLE);
            passButton.setVisibility(View.GONE);
            startSplashCountdown();
        }
    }

    /**
     * Full-screen ads hide the bottom logo; other ads show it only when a bottom logo is
     * configured.
     */
    private void setLogoVisibility(boolean fullScreen) {
        if (fullScreen) {
            logoLayout.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(ConfigProvider.getInstance(activityContext).getConfig().getBase_setting().getApp_start_ad_logo_bottom())) {
                logoLayout.setVisibility(View.VISIBLE);
            } else {
                logoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param dispatch     升级信息
     * @param startDataStr 后续处理数据
     */
    private void downloadSkin(Dispatch dispatch, final String startDataStr) {
        String apkUrl = dispatch.getUrl();
        /**  下载皮肤  */
        HttpDownloader.getInstance().download(apkUrl, SkinApkManager.getApkPath(activityContext), new ResultCallback() {
            @Override
            public void onError(Request request, Exception e, int id) {
                initLocationThenStart(startDataStr);
            }

            @Override
            public void onSuccess(Object response) {
                //保存时间戳
                SpUtils.getInstance().putLong("skin_time", Long.parseLong(dispatch.getTime()));
                //加载皮肤资源
                try {
                    ResourcesHelper.loadResource(activityContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initLocationThenStart(startDataStr);
            }
        });
    }

    private LocationClient locationClient;

    /**
     * Keeps one LocationClient, which onPause and onDestroy stop, and asks RenvoVexUtils to locate
     * with it. Success and failure both refresh prefetching and continue to the guide check, so a
     * location failure never blocks startup.
     */
    private void initLocationThenStart(final String startData) {
        if (locationClient == null) {
            locationClient = new LocationClient(this);
        }
        RenvoVexUtils.Companion.getInstance().locate(locationClient, new AdRequestListener() {
            @Override
            public void onSuccess() {
                prefetchData(30);
                checkGuideThenStart(startData);
            }

            @Override
            public void onFailure() {
                prefetchData(30);
                checkGuideThenStart(startData);
            }

            @Override
            public void onStart() {
                prefetchData(2);
            }
        });
    }

    /**
     * Caches the first attachment of each valid type 500 ad whose attachment type is 0 or 1. It
     * stores the whole module list as JSON under "start_ad" when at least one valid type 500 ad or
     * one type 501 ad with both ids exists; otherwise it stores an empty string, as it does for a
     * null or empty list.
     */
    private void saveStartAds(List<ModuleItemEntity> moduleItemEntities) {
        if (moduleItemEntities != null && moduleItemEntities.size() > 0) {
            boolean isAdd = false;
            boolean isAddTxAd = false;
            for (ModuleItemEntity entity : moduleItemEntities) {
                int type = entity.getType();
                switch (type) {
                    case 500://转存启动页图片或者视频到本地
                        QfAdEntity qfAd = JsonUtils.parse(entity.getData(), QfAdEntity.class);
                        if (qfAd != null && DateUtils.isWithinPeriod(qfAd.getStart_at(), qfAd.getExpire_at())) {
                            if (qfAd.getAttach() != null && qfAd.getAttach().size() > 0) {
                                // This continue skips to the next module, not past the inner
                                // switch, so an ad with an empty attachment leaves isAdd
                                // unchanged.
                                if (null == qfAd.getAttach().get(0) || TextUtils.isEmpty(qfAd.getAttach().get(0).getUrl()))
                                    continue;
                                int adType = qfAd.getAttach().get(0).getType();
                                switch (adType) {
                                    case 0:
                                        MediaCache.cache(AppUtils.getContext(), qfAd.getAttach().get(0).getUrl() + "");
                                        break;
                                    case 1:
                                        MediaCache.cache(AppUtils.getContext(), qfAd.getAttach().get(0).getUrl() + "");
                                        break;
                                }
                                isAdd = true;
                            }
                        }
                        break;
                    case 501:
                        GdtAdEntity gdtAd = JsonUtils.parse(entity.getData(), GdtAdEntity.class);
                        if (gdtAd != null && !TextUtils.isEmpty(gdtAd.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAd.getAndroid_media_id())) {
                            isAddTxAd = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (!isAdd && !isAddTxAd) {
                SpUtils.getInstance().putString("start_ad", "");
            } else {
                String adStr = JSON.toJSONString(moduleItemEntities);
                SpUtils.getInstance().putString("start_ad", adStr);
            }
        } else {
            SpUtils.getInstance().putString("start_ad", "");
        }
    }

    /**
     * True when the remote dispatch time is numerically later than the stored skin_time (default
     * 0) and a download URL is present. For example, remote "200" against local 150 returns true,
     * and remote "150" returns false.
     */
    private boolean isSkinUpdateNeeded(Dispatch dispatch) {
        String remoteSkinTime = dispatch.getTime();
        if (!TextUtils.isEmpty(remoteSkinTime)) {
            long remoteSkinLongTime = Long.parseLong(remoteSkinTime);
            long localSkinTime = SpUtils.getInstance().getLong("skin_time", 0L);

            Logger.d("remoteSkinTime--->" + remoteSkinLongTime + "  localSkinTime--->" + localSkinTime);

            if (remoteSkinLongTime > localSkinTime) {
                String apkUrl = dispatch.getUrl();
                Logger.d("apkUrl--->" + apkUrl);

                if (!TextUtils.isEmpty(apkUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the same pattern to the badge, tag and user-info prefetch calls; the flow uses 3 at
     * load, 2 when locating starts and 30 after later steps.
     */
    private void prefetchData(int mPattern) {
        ApiClient.getInstance().prefetchBadge(mPattern);
        ApiClient.getInstance().prefetchTags(mPattern);
        ApiClient.getInstance().prefetchUserInfo(mPattern);
    }

    /**
     * Loads the ad's first attachment through Fresco, resized to the screen size, with the old
     * controller reused and animations played automatically. Any fallback timer starts before the
     * controller is set, so the listener's callbacks find it and can cancel it.
     */
    private void showCloudImage(QfAdEntity qfAdEntity, SimpleDraweeView imageView, boolean fullScreen, int time_skip) {
        voiceCheckBox.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(qfAdEntity.getAttach().get(0).getUrl() + ""));
        requestBuilder.setResizeOptions(new ResizeOptions(ScreenConfig.screenWidth, ScreenConfig.screenHeight));
        ImageRequest imageRequest = requestBuilder.build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(imageView.getController());
        builder.setImageRequest(imageRequest);
        builder.setAutoPlayAnimations(true);
        builder.setControllerListener(new AdImageListener(qfAdEntity, imageView, fullScreen));
        PipelineDraweeController controller = (PipelineDraweeController) builder.build();
        if (time_skip > 0) {
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
            adTimer = new MainJumpTimer(time_skip, 1000);
            adTimer.start();
        }
        imageView.setController(controller);
    }

    /**
     * 清除过期视频
     * Thread
     */
    private void cleanExpiredVideos(final float days) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File videoRoot = new File(FileUtils.getVideoCacheDir());
                if (videoRoot.exists()) {
                    long currentTime = System.currentTimeMillis();

                    for (File temp : videoRoot.listFiles()) {
                        if (temp.getName().contains(".mp4")) {
                            if ((currentTime - temp.lastModified()) * 1.0f / (3600 * 24 * 1000) > days) {
                                temp.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 适应图片的高度
     */
    private void fitImageHeight(SimpleDraweeView mSimpleDraweeView, ImageInfo imageInfo) {
        if (imageInfo != null) {
            ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) ((imageInfo.getHeight() / (float) imageInfo.getWidth()) * ScreenConfig.screenWidth);
            mSimpleDraweeView.setLayoutParams(params);
        }

    }
}
