/*
 * Provides the shared base for the app's activities: it installs the skin layout factory, global
 * font, status-bar style and density adaptation, and keeps overlay views above each page's
 * content. Those overlays are a loading view, a debug tool view and a night-mode mask. During
 * creation, preInit runs before super.onCreate, then initData, and finally reorderOverlayViews
 * re-attaches the overlays that setContentView created. The activity tracks whether the app went
 * to the background: onStop clears appInForeground and the next onResume sets
 * resumedFromBackground, which lets checkClipboardToken look for a share word. Once per day,
 * onResume fetches a global ad feed and shows one ad, choosing the main ad first, then the smart
 * ad, then the gdt ad. Swipe-back and toolbar helpers route back actions either to onBackPressed
 * or to goToMainTab.
 */
package com.melvaren.net.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.qianfanyun.skinlibrary.SkinFactory;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.Forum.PostActivity;
import com.melvaren.net.activity.GuideActivity;
import com.melvaren.net.activity.StartActivity;
import com.melvaren.net.activity.WebviewActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.CheckShareWordEntity;
import com.melvaren.net.entity.GdtAdEntity;
import com.melvaren.net.entity.QfAdEntity;
import com.melvaren.net.entity.renvovex.AdContentEntity;
import com.melvaren.net.entity.renvovex.SmartRenvoVexEntity;
import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleItemEntity;
import com.melvaren.net.wedgit.LoadingView;
import com.melvaren.net.wedgit.slideback.SwipePanel;
import com.umeng.message.PushAgent;

import lib.core.net.ApiClient;
import framework.base.util.ActivityStackManager;
import framework.base.util.ClipboardUtils;
import lib.base.util.Logger;
import framework.base.util.UrlUtils;
import lib.base.util.prefs.SpUtils;
import framework.app.api.AdApi;
import framework.app.api.ShareWordApi;
import framework.app.data.session.SessionManager;
import framework.app.util.AdReportUtils;
import app.renvovex.ConfigManager;
import app.renvovex.RenvoVexUtils;
import lib.app.core.util.CommonUtils;
import framework.app.util.DateUtils;
import framework.app.util.DensityUtils;
import framework.app.util.FloatWindowUtils;
import framework.app.util.FontUtils;
import framework.app.util.GdtAdUtils;
import framework.app.util.ResumeStateUtils;
import framework.app.util.json.JsonUtils;
import framework.app.widget.ClipBoardDialog;
import framework.app.widget.DebugToolView;
import framework.app.widget.QfAdDialog;
import framework.app.widget.transition.SwitchLayoutUtils;

import java.util.List;

import retrofit2.Call;

import me.jessyan.autosize.AutoSize;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Starts as this and is assigned this again in onCreate; toasts, colours, dialogs and ad
     * reporting all use it as their context.
     */
    public Context activityContext = this;

    /**
     * Read in onCreate right after preInit, so a subclass must set it in preInit for it to take
     * effect; it only matters when transparencyBar is true.
     */
    public boolean statusBarIconDark = true;//设置顶部状态栏图标为深色(true)还是浅色亮色(false)
    /**
     * Also read once in onCreate after preInit; when false, the status bar is left exactly as the
     * theme sets it.
     */
    public boolean transparencyBar = true;//设置顶部是否透明(true)还是和背景色不透明（false）
    /**
     * Read by setContentView when it decides whether to create loadingView, so changing it after
     * that call has no effect.
     */
    public boolean showLoadingView = true;//设置进入这个页面是否展示loading（true）显示loading，（false）不显示loading
    public boolean canBackToMain = false;
    /**
     * Checked in onCreateView, so it is applied each time that method runs rather than once per
     * activity.
     */
    public boolean useAutoSize = true;//设置进入这个页面使用autosize适配方案（true）或者使用android方案（false）
    /**
     * Set to false by onStop only when no process of this package is in the foreground; the next
     * onResume sets it back to true.
     */
    public boolean appInForeground = true;
    /**
     * True only from an onResume that follows a background period until the next onPause, which
     * makes the clipboard check run once per return.
     */
    public boolean resumedFromBackground = false;// 从后台唤醒标志，true:从后台唤醒
    /**
     * Fetched lazily by hideKeyboard and showKeyboard the first time either one is called, then
     * reused.
     */
    public InputMethodManager inputMethodManager = null;

    /**
     * Set by fetchAdConfig only when the type-500 item parses with a first attachment and is
     * within its start and expire times. It is not reset before a later fetch.
     */
    public QfAdEntity mainQfAdEntity = null;//主会场广告
    /**
     * Written from the type-501 item in fetchAdConfig, and cleared again when the smart-ad query
     * reports empty.
     */
    public GdtAdEntity gdtAdEntity = null;//广点通广告
    /**
     * Built from the smart-ad query result, with its content type set to 1 so that clicks are
     * reported through the smart-ad path.
     */
    public QfAdEntity smartAdEntity = null;//智能云广告

    /**
     * Created in setContentView for every activity except StartActivity and GuideActivity, so it
     * stays null in those two.
     */
    public View maskView;//夜间模式遮罩

    /**
     * Created in setContentView only when showLoadingView is true, and kept on top of the content
     * by reorderOverlayViews.
     */
    public LoadingView loadingView;//进度条

    /**
     * 调试工具视图
     */
    public DebugToolView debugToolView;

    /**
     * debugToolView exists only when the tool is enabled and this is not StartActivity, so in any
     * other case the function is silently dropped.
     */
    public void addDebugFunction(DebugFunction function) {
        if (debugToolView != null) {
            debugToolView.getDebugTool().addFunction(function);
        }
    }

    /**
     * Reads the "isShowNight" preference: in night mode the full-screen mask gets a black20 tint,
     * and in day mode it becomes transparent.
     */
    public void updateMaskColor() {

        if (SpUtils.getInstance().getBoolean("isShowNight", false)) {//切换到夜间模式

            maskView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.black20));

        } else {//切换到日间模式,更改遮罩透明度

            maskView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.transparent));

        }
    }

    //初始化页面背景数据
    public abstract void initData(Bundle bundle);

    /**
     * Runs before super.onCreate, so no views exist yet; it is the place to set the flags that
     * onCreate and setContentView read.
     */
    public abstract void preInit();

    /**
     * Empty hook; subclasses override it to set up an enter transition.
     */
    public void setEnterSwichLayout() {
    }

    /**
     * Any exception from the transition helper is printed and swallowed, so leaving the page never
     * fails because of the transition.
     */
    public void setExitSwichLayout() {
        //设置退出页面状态和过度效果，与setEnterSwichLayout对应
        try {
            SwitchLayoutUtils.exit(this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only theme id 0 applies AppTheme; any other stored id leaves the current theme unchanged.
     */
    public void setActivityTheme() {
        //获取当前的主题id，0：日间模式，1：夜间模式
        int themeId = SpUtils.getInstance().getInt("shared_key_nowtheme", 0);
        if (themeId == 0) {
            setTheme(R.style.AppTheme);
            ContextCompat.getColor(this, R.color.color_traneeeeee);
        }
    }

    /**
     * Both layers are created lazily on the first show call, added once to the content root and
     * reused on later calls.
     */
    public FrameLayout dayBackgroundLayer;
    public FrameLayout nightBackgroundLayer;

    /**
     * 显示日间模式背景图
     */
    public void showDayBackground() {
        // On the first call the layer is created and appended to android.R.id.content at full
        // width and wrap-content height.
        if (dayBackgroundLayer == null) {
            dayBackgroundLayer = new FrameLayout(this);
            dayBackgroundLayer.setBackgroundResource(R.mipmap.bg_style_day);
            ViewGroup vg = this.findViewById(android.R.id.content);
            vg.addView(dayBackgroundLayer, new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dayBackgroundLayer.setVisibility(View.VISIBLE);

        // The day layer fades in over 1000 ms while the mask fades out over the same time; the
        // mask is tinted black20 so that fade starts from the darkened state.
        ValueAnimator showDayAnimator = ObjectAnimator.ofFloat(dayBackgroundLayer, "alpha", 0f, 1f);
        showDayAnimator.setDuration(1000);
        showDayAnimator.start();

        ValueAnimator animator = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        animator.setDuration(1000);
        animator.start();
        maskView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.black20));

        // start() does not end the animation immediately, so a listener added afterwards still
        // gets the end event. The layer then fades out for another 1000 ms, making about 2 s in
        // total.
        showDayAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator animator = ObjectAnimator.ofFloat(dayBackgroundLayer, "alpha", 1f, 0f);
                animator.setDuration(1000);
                animator.start();

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // When the second fade ends, the layer is hidden and the mask turns
                        // transparent; any exception thrown while touching the views is only
                        // printed.
                        try {
                            dayBackgroundLayer.setVisibility(View.GONE);
                            maskView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.transparent));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * 显示夜间模式背景图
     */
    public void showNightBackground() {
        // Night counterpart of showDayBackground, using the bg_style_night image in a layer
        // created once and reused.
        if (nightBackgroundLayer == null) {
            nightBackgroundLayer = new FrameLayout(this);
            nightBackgroundLayer.setBackgroundResource(R.mipmap.bg_style_night);
            ViewGroup vg = this.findViewById(android.R.id.content);
            vg.addView(nightBackgroundLayer, new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        nightBackgroundLayer.setVisibility(View.VISIBLE);

        ValueAnimator showNightAnimator = ObjectAnimator.ofFloat(nightBackgroundLayer, "alpha", 0f, 1f);
        showNightAnimator.setDuration(1000);
        showNightAnimator.start();

        // After the 1000 ms fade-in, the layer fades out while the mask fades in from 0 to 1 with
        // a black20 tint, so the page ends up dimmed and the layer is set to GONE.
        showNightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                try {
                    ValueAnimator animator = ObjectAnimator.ofFloat(nightBackgroundLayer, "alpha", 1f, 0f);
                    animator.setDuration(1000);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            nightBackgroundLayer.setVisibility(View.GONE);
                        }
                    });

                    ValueAnimator animator2 = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                    animator2.setDuration(1000);
                    animator2.start();
                    maskView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.black20));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only takes effect if called before setContentView, which is where the flag is read.
     */
    public void setIsShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /**
     * Only takes effect if called before the status-bar block in onCreate, for example from
     * preInit.
     */
    public void setStatusBarIconDark(boolean statusBarIconDark) {
        this.statusBarIconDark = statusBarIconDark;
    }

    public void setTransparencyBar(boolean transparencyBar) {
        this.transparencyBar = transparencyBar;
    }

    /**
     * Changes the behaviour of later onCreateView calls only; views already created keep their
     * density.
     */
    public void setUseAutoSize(boolean useAutoSize) {
        this.useAutoSize = useAutoSize;
    }

    /**
     * Returns the query parameter only when the intent action is VIEW and the data Uri holds a
     * non-empty value for the key; otherwise it returns "". For example, a VIEW intent whose data
     * is ?title=News gives "News" for key "title", while the same Uri with another action gives
     * "".
     */
    public String getValueFromScheme(String key) {
        try {
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction()) && "android.intent.action.VIEW".equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String value = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 填充Title到xml中去
     *
     * @param tv_title
     */
    public void setUniversalTitle(TextView tv_title) {

        try {
            if (tv_title != null) {
                // "pagettitle" takes precedence over "title"; when neither is present, the
                // TextView keeps the text it already had.
                if (!TextUtils.isEmpty(getValueFromScheme("pagettitle"))) {
                    tv_title.setText(getValueFromScheme("pagettitle"));
                } else if (!TextUtils.isEmpty(getValueFromScheme("title"))) {
                    tv_title.setText(getValueFromScheme("title"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a short toast through activityContext.
     */
    public void showToast(String pMsg) {
        Toast.makeText(activityContext, pMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory has to be set before super.onCreate, because a LayoutInflater accepts a
        // factory only once and AppCompat tries to install its own during onCreate.
        LayoutInflater
                .from(this)
                .setFactory2(new SkinFactory(this));

        // Flags set in preInit are then in place for the status-bar block below and for the
        // setContentView call made from initData.
        preInit();
        super.onCreate(savedInstanceState);
        //设置全局字体
        FontUtils.apply(getResources());
        // When transparencyBar is false, statusBarIconDark is ignored entirely.
        if (transparencyBar) {
            StatusBarUtil.transparencyBar(this);
            if (statusBarIconDark) {//设置状态栏字体图标暗色
                StatusBarUtil.darkIcons(this);
            } else {
                StatusBarUtil.lightIcons(this);
            }
        }
        activityContext = this;
        // Receives the saved state, which is null on a fresh start. Any setContentView call made
        // here creates the overlays that reorderOverlayViews attaches next.
        initData(savedInstanceState);
        //统计应用启动数据
        PushAgent.getInstance(activityContext).onAppStart();

        // Placed after initData so the overlays are added after whatever content initData set,
        // keeping them above it.
        reorderOverlayViews();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // When useAutoSize is true, density setup runs before each view is created through this
        // path; when it is false, the density is left as it is.
        if (useAutoSize) {
            DensityUtils.init(this);
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        FontUtils.apply(context.getResources());
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Overlays are only created here; they are attached to the root by reorderOverlayViews,
        // and a second setContentView call reuses the existing instances.
        super.setContentView(layoutResID);
        if (loadingView == null && showLoadingView) {
            loadingView = new LoadingView(activityContext);
        }
        // The debug tool is created only when the tool is enabled, and never in StartActivity.
        if (DebugToolView.isToolEnabled() && debugToolView == null && !(this instanceof StartActivity)) {
            debugToolView = new DebugToolView(this);
        }
        if (!(this instanceof StartActivity) && !(this instanceof GuideActivity) && maskView == null) {
            maskView = new View(this);
        }
    }

    /**
     * Back always finishes the activity without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adds a 10 dp trigger edge on each side with the base_back icon. A full swipe from either
     * side closes the panel and then acts as back.
     */
    public void setSlideBack() {
        //创建滑动操作对象
        SwipePanel swipePanel = new SwipePanel(this);

        //设置左边触发系数及显示图标
        swipePanel.setLeftEdgeSize(CommonUtils.dp2px(this, 10.0F));
        swipePanel.setLeftDrawable(R.drawable.base_back);


        //设置右边触发系数及显示图标
        swipePanel.setRightEdgeSize(CommonUtils.dp2px(this, 10.0F));
        swipePanel.setRightDrawable(R.drawable.base_back);

        //绑定Activity
        swipePanel.wrapView(this.findViewById(android.R.id.content));

        //滑动事件监听
        swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
            /**
             * 滑动时触发callback函数
             *
             * @param swipePanel 滑动操作对象
             * @param orient     滑动方向
             */
            @Override
            public void onFullSwipe(SwipePanel swipePanel, int orient) {
                swipePanel.close(true);
                onBackPressed();
            }
        });
    }


    /**
     * Same panel setup as setSlideBack(), but the caller's listener decides what a full swipe
     * does, including whether the panel is closed.
     */
    public void setSlideBack(SwipePanel.OnFullSwipeListener listener) {
        //创建滑动操作对象
        SwipePanel swipePanel = new SwipePanel(this);

        //设置左边触发系数及显示图标
        swipePanel.setLeftEdgeSize(CommonUtils.dp2px(this, 10.0F));
        swipePanel.setLeftDrawable(R.drawable.base_back);


        //设置右边触发系数及显示图标
        swipePanel.setRightEdgeSize(CommonUtils.dp2px(this, 10.0F));
        swipePanel.setRightDrawable(R.drawable.base_back);

        //绑定Activity
        swipePanel.wrapView(this.findViewById(android.R.id.content));

        //滑动事件监听
        swipePanel.setOnFullSwipeListener(listener);
    }

    /**
     * 注意CanBackIsGoMain，这个是用来进行是否跳转首页，操作 ，主会场逻辑
     */
    public void setSlidrCanBackIsGoMain(boolean canBack, int leftDrawableID) {

        // The flag is stored in a field and read when the swipe happens, so changing canBackToMain
        // later changes the behaviour. The drawable argument is not read here.
        this.canBackToMain = canBack;
        setSlideBack(new SwipePanel.OnFullSwipeListener() {
            @Override
            public void onFullSwipe(SwipePanel swipePanel, int orient) {
                swipePanel.close(true);
                if (canBackToMain) {
                    goToMainTab();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared resume state and refreshes it with the current session data on every
        // resume.
        ResumeStateUtils.state = 0;
        ResumeStateUtils.refresh(activityContext, SessionManager.getSessionData());

        // appInForeground is false only after onStop found the app in the background, so this
        // branch runs on the first resume after returning and enables the clipboard check below.
        if (!appInForeground) {
            appInForeground = true;          // 从后台唤醒
            resumedFromBackground = true;
            Logger.info("BaseActivity", "程序从后台唤醒,处于前台了");
        }
        // 检测剪贴板
        checkClipboardToken();

        // The ad fetch needs both a new calendar day and no other fetch in progress. The running
        // flag is set before the 1500 ms delay and is cleared in the request's onAfter.
        if (isFirstOpenToday()) {
            //如果当前时间是第一次开启，去拉取全局广告，假如现在有全局广告正在加载，就不去拉取更新
            if (!MyApplication.isGlobalAdRunning()) {
                MyApplication.setmGlobalAdRunning(true);
                // A Handler built without a looper uses the current thread's looper, which is the
                // main thread during onResume.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchAdConfig();
                    }
                }, 1500);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this flag makes later resumes that do not follow a background period skip the
        // clipboard check.
        resumedFromBackground = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // When another activity of this app takes over, a foreground process still exists, so the
        // flag stays true and only a real move to the background clears it.
        if (!isAppOnForeground()) { //app 进入后台
            appInForeground = false; //标记不可见
            Logger.info("BaseActivity", "程序进入后台");
        }

    }

    /**
     * Returns true only if a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; it returns false when the list is null or no entry matches.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the window token of the focused view; when nothing has focus, the keyboard is left
     * alone.
     */
    public void hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (this.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view requests focus first, because the input method shows the keyboard for the focused
     * view.
     */
    public void showKeyboard(@NonNull View view) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Fragment到一级容器中
     *
     * @param containerId
     * @param fragment
     */
    public void loadRootFragment(@IdRes int containerId, BaseFragment fragment) {
        // The container id is stored in the fragment's arguments before the replace. commit() runs
        // the transaction asynchronously, not immediately.
        putContainerArg(containerId, fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.commit();
    }

    /**
     * 将容器Id存入到fragment的Arg中
     *
     * @param containerId
     * @param fragment
     */
    public final void putContainerArg(int containerId, BaseFragment fragment) {
        // An existing arguments bundle is reused, so other arguments are kept; a new bundle is
        // attached only when the fragment has none.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt("fragmentation_arg_container", containerId);
    }

    @Override
    public void onDestroy() {
        // Releases the transition helper before the framework teardown of the activity.
        SwitchLayoutUtils.release();
        super.onDestroy();
        // Only layers that are still visible have their animation cleared.
        if (dayBackgroundLayer != null && dayBackgroundLayer.getVisibility() == View.VISIBLE) {
            dayBackgroundLayer.clearAnimation();
        }
        if (nightBackgroundLayer != null && nightBackgroundLayer.getVisibility() == View.VISIBLE) {
            nightBackgroundLayer.clearAnimation();
        }
        // Both release calls receive the stack manager's current activity rather than this.
        CommonUtils.releaseActivity(ActivityStackManager.getCurrentActivity());
        CommonUtils.releaseContext(ActivityStackManager.getCurrentActivity());
    }

    /**
     * Returns true when today's date is later than the stored "firstOpenDate" and the top activity
     * is not a start, post, webview or guide page.
     */
    public final boolean isFirstOpenToday() {

        //从sp里取上次打开app的日期，未获取到默认返回空
        String lastDate = SpUtils.getInstance().getString("firstOpenDate", "");
        // The first 10 digits of the millisecond time are the seconds, for example 1700000000123
        // gives "1700000000". Plain string comparison matches calendar order for zero-padded
        // year-month-day strings.
        String currentDate = DateUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");
        Logger.print("上次打开的时间：" + lastDate + " 当前时间：" + currentDate);
        boolean isBigger = currentDate.compareTo(lastDate) > 0;
        Activity activity = ActivityStackManager.getTopActivity();
        return isBigger &&
                !(activity instanceof StartActivity) &&
                !(activity instanceof PostActivity) &&
                !(activity instanceof WebviewActivity) &&
                !(activity instanceof GuideActivity);
    }

    public final void saveFirstOpenDate() {
        // Called from the ad request's onAfter, so the daily gate closes once a fetch has
        // finished.
        String firstDate = DateUtils.formatDay(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        SpUtils.getInstance().putString("firstOpenDate", firstDate);
    }

    /**
     * 重新排序浮层视图
     */
    public final void reorderOverlayViews() {
        // 获取根布局
        FrameLayout rootLayout = findViewById(android.R.id.content);
        // Nothing is done when the content root cannot be found.
        if (rootLayout == null) return;

        // 重新添加浮层视图以确保它们在最上层
        // 注意顺序：后添加的在上层
        if (loadingView != null) {
            // Removing a view and adding it again moves it to the end of the child list, where it
            // is drawn on top. Because the mask is added last, it ends up above the loading and
            // debug views.
            rootLayout.removeView(loadingView);
            rootLayout.addView(loadingView);
        }
        if (debugToolView != null) {
            rootLayout.removeView(debugToolView);
            rootLayout.addView(debugToolView);
        }
        if (maskView != null) {
            // The mask colour is refreshed from the night-mode preference each time the overlays
            // are reordered.
            updateMaskColor();
            rootLayout.removeView(maskView);
            rootLayout.addView(maskView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    /**
     * 初始化广告配置信息
     */
    public final synchronized void fetchAdConfig() {

        // The method holds the activity's monitor only while it enqueues the request; the response
        // arrives later in the callback.
        ApiClient.create(AdApi.class)
                .getGlobalAd()
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> data) {
                        final List<ModuleItemEntity> feeds;
                        try {
                            // Nothing is processed unless the feed is non-empty. Parsing never
                            // clears the ad fields, so values from an earlier fetch can still be
                            // used for display.
                            if (data.getData() != null && data.getData().getFeed() != null && data.getData().getFeed().size() > 0) {
                                feeds = data.getData().getFeed();
                                boolean isProcessSmartAd = false;
                                for (final ModuleItemEntity feedItem : feeds) {
                                    if (feedItem != null) {
                                        // Item types 500, 501 and 510 map to the main, gdt and
                                        // smart ads; any other type is ignored.
                                        switch (feedItem.getType()) {
                                            case 500://全局广告
                                                QfAdEntity qfAdEntity = JsonUtils.parse(feedItem.getData(), QfAdEntity.class);

                                                //解析成功，且未过期
                                                if (qfAdEntity != null && qfAdEntity.getAttach() != null && qfAdEntity.getAttach().size() > 0 && qfAdEntity.getAttach().get(0) != null && DateUtils.isWithinPeriod(qfAdEntity.getStart_at(), qfAdEntity.getExpire_at())) {
                                                    mainQfAdEntity = qfAdEntity;
                                                }
                                                break;
                                            case 501://广点通

                                                GdtAdEntity gdtAdEntity = JsonUtils.parse(feedItem.getData(), GdtAdEntity.class);

                                                //解析得到内容，但ID为空或者为空字符串的情况也不做广点通广告展示
                                                if (gdtAdEntity != null && !TextUtils.isEmpty(gdtAdEntity.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAdEntity.getAndroid_media_id())) {
                                                    BaseActivity.this.gdtAdEntity = gdtAdEntity;
                                                }
                                                break;

                                            // The smart ad is queried asynchronously by position
                                            // type. It is shown only when the returned content has
                                            // a non-zero img_show_type and converts to a non-null
                                            // QfAdEntity.
                                            case 510://智能云图片广告

                                                SmartRenvoVexEntity smartRenvoVexEntity = JsonUtils.parse(feedItem.getData(), SmartRenvoVexEntity.class);

                                                if ((smartRenvoVexEntity != null) && (smartRenvoVexEntity.getPosition_type() != 0)) {
                                                    RenvoVexUtils.Companion.getInstance().queryAd(smartRenvoVexEntity.getPosition_type(), 1, new RenvoVexUtils.AdCallback() {
                                                        @Override
                                                        public void onSuccess(AdContentEntity entity) {
                                                            //只有当图片返回来后，再去查询广告
                                                            if (entity != null) {
                                                                if (entity.getImg_show_type() != 0) {
                                                                    smartAdEntity = RenvoVexUtils.Companion.getInstance().toQfAdEntity(smartRenvoVexEntity, entity);

                                                                    if (smartAdEntity != null) {

                                                                        // Content type 1 sends clicks in showQfAdDialog to
                                                                        // the smart-ad report instead of the regular ad
                                                                        // report.
                                                                        smartAdEntity.setAdContentType(1);
                                                                        dispatchShowAds(BaseActivity.this, mainQfAdEntity, smartAdEntity, BaseActivity.this.gdtAdEntity);

                                                                    }
                                                                }

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }

                                                        @Override
                                                        public void onEmpty() {
                                                            // On an empty result, the gdt ad is discarded and
                                                            // dispatch happens with only the main and any
                                                            // earlier smart ad.
                                                            BaseActivity.this.gdtAdEntity = null;
                                                            dispatchShowAds(BaseActivity.this, mainQfAdEntity, smartAdEntity, null);
                                                        }
                                                    });
                                                }
                                                // The flag is set for every 510 item, even when no
                                                // query was made because position_type is 0. It
                                                // suppresses the immediate dispatch below, leaving
                                                // display to the query callbacks.
                                                isProcessSmartAd = true;
                                                break;
                                        }
                                    }
                                }
                                // Without a 510 item, the best ad is chosen right away from the
                                // fields collected so far.
                                if (!isProcessSmartAd) {
                                    dispatchShowAds(BaseActivity.this, mainQfAdEntity, smartAdEntity, gdtAdEntity);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {

                        // Clears the running flag and records today's date, so later resumes on
                        // the same day skip the fetch.
                        MyApplication.setmGlobalAdRunning(false);
                        saveFirstOpenDate();
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> data, int code) {
                    }
                });

    }

    public final void showBestAd(QfAdEntity mainQfAdEntity, QfAdEntity smartAdEntity, GdtAdEntity gdtAdEntity) {
        // Priority goes by the presence of attachments, not by URL validity. For example, a main
        // ad whose first URL is invalid shows nothing, and the smart and gdt ads are not tried.
        if (mainQfAdEntity != null && mainQfAdEntity.getAttach() != null && mainQfAdEntity.getAttach().size() > 0) {
            // 1.主会场广告需要先检查图片地址
            if (!UrlUtils.isInvalid(mainQfAdEntity.getAttach().get(0).getUrl()))
                showQfAdDialog(mainQfAdEntity);
        } else if (smartAdEntity != null && smartAdEntity.getAttach() != null && smartAdEntity.getAttach().size() > 0) {
            // 2.智能云广告同样需要检查图片地址
            if (!UrlUtils.isInvalid(smartAdEntity.getAttach().get(0).getUrl()))
                showQfAdDialog(smartAdEntity);
        } else if (gdtAdEntity != null) {
            // Used only when neither QfAdEntity has attachments.
            GdtAdUtils.showAd(BaseActivity.this, gdtAdEntity);
        }
    }

    public final void showQfAdDialog(final QfAdEntity qfAdEntity) {
        // The dialog is sized from the first attachment's width and height; callers have already
        // checked that this attachment exists.
        CommonAttachEntity attach = qfAdEntity.getAttach().get(0);
        final QfAdDialog adv = new QfAdDialog(activityContext, attach.getWidth(), attach.getHeight());
        adv.setAdContent(attach.getUrl(), qfAdEntity.getShow_ad());
        adv.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adv.dismiss();
            }
        });

        //点击广告图片
        adv.getAdImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openDirect(activityContext, qfAdEntity.getDirect(), 0);
                // Content type 0 reports the click event and the statistic only when ad_id is
                // non-zero; any other content type uses the smart-ad click report instead.
                if (qfAdEntity.getAdContentType() == 0) {
                    if (qfAdEntity.getAd_id() != 0) {
                        AdReportUtils.reportAdEvent(activityContext, qfAdEntity.getAd_type(), "2", String.valueOf(qfAdEntity.getAd_id()));
                        AdReportUtils.reportAdStatistic(qfAdEntity.getAd_id(), "2", qfAdEntity.getName());
                    }
                } else {
                    RenvoVexUtils.Companion.getInstance().reportClickEvent(qfAdEntity.getAd_id(), qfAdEntity.getAd_type(), 1);
                }
                adv.dismiss();
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result with request code 65535 follows the overlay-permission screen. Before Android
        // M the condition is false, so the toast is shown.
        if (requestCode == 65535) {
            Logger.debug("BaseActivity", "requestCode===>" + requestCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                FloatWindowUtils.show(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
            } else {
                Toast.makeText(this, "悬浮框权限未开启", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * 智能广告和主会场广告和广点通广告的优先级展示
     *
     * @param qfAdEntity       主会场广告
     * @param smartAdEntity    智能广告
     * @param gdtAdEntity      广点通广告
     */
    public static void dispatchShowAds(BaseActivity baseActivity, QfAdEntity qfAdEntity, QfAdEntity smartAdEntity, GdtAdEntity gdtAdEntity) {
        // Static entry point that forwards to the given activity's showBestAd.
        baseActivity.showBestAd(qfAdEntity, smartAdEntity, gdtAdEntity);
    }

    /**
     * 检测剪贴板口令
     */
    public final void checkClipboardToken() {

        // Start and guide pages never check the clipboard.
        if (this instanceof StartActivity || this instanceof GuideActivity) {
            return;
        }
        // 仅当从后台唤醒时才检测剪贴板
        if (!resumedFromBackground) {
            return;
        }

        // The clip must contain the server-provided verify word, or the local clip_verify string
        // formatted with the app name when the server word is empty; otherwise the result is only
        // logged.
        String clipText = ClipboardUtils.getClipText();
        if (!TextUtils.isEmpty(clipText)) {
            //首先判断从服务器上拉取的口令是否为空
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getClipVerifyWord())) {
                if (clipText.contains(ConfigManager.getInstance().getClipVerifyWord())) {
                    checkShareWord(clipText);
                } else {
                    Logger.debug("checkClip", "口令和BaseSettingUtils中的不匹配\n复制的口令=》" + clipText + "\nBase中的验证口令=》" + ConfigManager.getInstance().getClipVerifyWord());
                }
            } else {
                Logger.debug("checkClip", "BaseSettingUtils中的口令为空，使用本地口令验证");
                if (clipText.contains(String.format(this.getString(R.string.clip_verify), getResources().getString(R.string.app_name)))) {
                    checkShareWord(clipText);
                } else {
                    Logger.debug("checkClip", "口令和本地口令不匹配\n复制的口令=》" + clipText + "\n本地的验证口令=》" + String.format(this.getString(R.string.clip_verify), getResources().getString(R.string.app_name)));
                }
            }
        } else {
            Logger.debug("checkClip", "口令为空");
        }

    }

    /**
     * 检测分享口令
     *
     * @param shareWord
     */
    public final void checkShareWord(final String shareWord) {

        //清空剪贴板数据，保证以后不再从该条口令获取，直接进行唤醒操作
        ClipboardUtils.setClip(null, "");

        // The clipboard was cleared just before this request, so the same share word is not sent
        // again on the next return.
        ApiClient.create(ShareWordApi.class)
                .checkShareWord(shareWord)
                .enqueue(new QfCallback<BaseEntity<CheckShareWordEntity.DataBean>>() {
                    @Override
                    public void onSuc(BaseEntity<CheckShareWordEntity.DataBean> data) {
                        // The share-word dialog opens only when the response carries data.
                        if (data.getData() != null) {
                            new ClipBoardDialog(activityContext).showShareWord(data);
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<CheckShareWordEntity.DataBean>> call, Throwable t, int code) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<CheckShareWordEntity.DataBean> data, int code) {
                    }

                    @Override
                    public void onAfter() {
                    }
                });

    }


    /**
     * func:公用ToolBar性质的ui
     */
    public void setupToolbar(Toolbar toolbar, String title) {
        // Zeroing the insets lets the custom toolbar layout use the full width; the title view and
        // the back area are optional and skipped when absent.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
            tvToolbarTitle.setText(title);
        }
        View rlFinish = toolbar.findViewById(R.id.rl_finish);
        if (rlFinish != null) {
            rlFinish.setVisibility(View.VISIBLE);
            rlFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before going back so it does not stay on screen over
                    // the previous page.
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    /**
     * func:公用ToolBar性质的ui
     */
    public void setupToolbarWithBack(Toolbar toolbar, String title, boolean isGoMain) {
        // Same toolbar setup as setupToolbar, but back either goes to the main tab or simply
        // finishes, without hiding the keyboard or calling onBackPressed.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
            tvToolbarTitle.setText(title);
        }
        View rlFinish = toolbar.findViewById(R.id.rl_finish);
        if (rlFinish != null) {
            rlFinish.setVisibility(View.VISIBLE);
            rlFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isGoMain) {
                        goToMainTab();
                    } else {
                        finish();
                    }

                }
            });
        }
    }

    public void goToMainTab() {

        //只剩当前页面时先打开首页
        if (ActivityStackManager.getActivityCount() == 1) {
            Intent intent = new Intent(activityContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }



}
