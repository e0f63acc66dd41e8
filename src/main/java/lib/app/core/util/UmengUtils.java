/*
 * Thin wrappers that pass notification settings to the Umeng push agent of the application context
 * and report publish events to Umeng analytics.
 */
package lib.app.core.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melvaren.net.entity.umeng.event.UmengPublishEventEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import lib.core.util.AppUtils;

/**
 * 友盟推送设置与发布统计；声音、震动取 MsgConstant 的 NOTIFICATION_PLAY_SDK_ENABLE(1) / SDK_DISABLE(2)
 */
public class UmengUtils {

    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    public static void setNotificationEnabled(boolean enabled) {
        // Controls whether notifications are shown while the app is in the foreground.
        getPushAgent(AppUtils.getContext()).setNotificaitonOnForeground(enabled);
    }

    public static void setNotificationSound(boolean sound) {
        getPushAgent(AppUtils.getContext()).setNotificationPlaySound(sound ? 1 : 2);
    }

    public static void setNotificationVibrate(boolean vibrate) {
        getPushAgent(AppUtils.getContext()).setNotificationPlayVibrate(vibrate ? 1 : 2);
    }

    public static void onPublishEvent(Context context, UmengPublishEventEntity entity) {
        // The whole entity is serialized to one JSON string and sent as the label of the "publish"
        // event.
        MobclickAgent.onEvent(context, "publish", JSON.toJSONString(entity));
    }
}
