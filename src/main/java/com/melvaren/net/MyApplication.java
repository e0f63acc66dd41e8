/*
 * Holds process-wide state for the app. onCreate stores the Application in a static field,
 * registers an activity lifecycle tracker and starts Fresco. After that, static getters and
 * setters read and write fields on that one instance, and screens share image selections,
 * notification ids and flags through these lists and fields. Every static accessor except getBus,
 * getSiteId and getUmid dereferences instance, so those may only be called after onCreate has run.
 */
package com.melvaren.net;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.umeng.commonsdk.UMConfigure;
import com.wangjing.dbhelper.model.AddImgTextEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import framework.base.util.ActivityStackManager;

public class MyApplication extends Application {
    private static final int SITE_ID = 1;
    /**
     * Assigned in onCreate; null before the Application starts.
     */
    private static MyApplication instance;
    /**
     * Cached UMID, filled lazily by getUmid.
     */
    private static String umid;

    // 运行期状态随 Application 实例新建
    private final List<Integer> notificationIdList = new ArrayList<>();
    /**
     * These lists are handed out by reference from the getters, so screens that add or clear items
     * change the one shared copy.
     */
    private final List<String> selectedImg = new ArrayList<>();
    private final List<String> allImageList = new ArrayList<>();
    private final List<AddImgTextEntity> forumPTList = new ArrayList<>();
    private int screenRealHeight;
    private boolean globalAdRunning;
    private String renvoVexUuid;
    private String initAvatarPath;
    private String syncAvatarPath;
    private int hasaffair;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityStackManager());
        // Fresco must be initialized before any layout with a SimpleDraweeView is inflated;
        // BUFFER_MEMORY picks the memory chunk type of its image pipeline.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static int getScreenRealHeight() {
        return instance.screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        instance.screenRealHeight = height;
    }

    public static List<Integer> getNotificationIdList() {
        return instance.notificationIdList;
    }

    public static boolean isGlobalAdRunning() {
        return instance.globalAdRunning;
    }

    public static void setmGlobalAdRunning(boolean running) {
        instance.globalAdRunning = running;
    }

    public static String getUmid() {
        // Asks UMConfigure only while nothing is cached and onCreate has run; a null or empty
        // answer is stored, but the next call asks again.
        if (TextUtils.isEmpty(umid) && instance != null) {
            umid = UMConfigure.getUmid(instance);
        }
        return umid;
    }

    public static void setRenvoVexUuid(String uuid) {
        instance.renvoVexUuid = uuid;
    }

    public static String getRenvoVexUuid() {
        return instance.renvoVexUuid;
    }

    public static int getSiteId() {
        return SITE_ID;
    }

    public static void setInit_avatar_path(String path) {
        instance.initAvatarPath = path;
    }

    public static String getInit_avatar_path() {
        return instance.initAvatarPath;
    }

    public static String getSync_avatar_path() {
        return instance.syncAvatarPath;
    }

    public static List<String> getmSeletedImg() {
        return instance.selectedImg;
    }

    public static void removemSeletedImg() {
        // Clears in place, so lists already obtained from getmSeletedImg become empty too.
        instance.selectedImg.clear();
    }

    public static List<String> getAllImageList() {
        return instance.allImageList;
    }

    public static List<AddImgTextEntity> getForumPTList() {
        return instance.forumPTList;
    }

    public static int getHasaffair() {
        return instance.hasaffair;
    }

    public static String getNetworkName() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both return ""; otherwise the result
        // is the network type name, such as "WIFI" or "MOBILE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
