// Stand-in for Umeng push: holds the notification settings; no push channel.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private String resourcePackageName;
    private int playSound;
    private int playVibrate;
    private boolean notificationOnForeground = true;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Empty here; in Umeng it reports the app launch for push statistics.
     */
    public void onAppStart() {
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void setNotificaitonOnForeground(boolean show) {
        notificationOnForeground = show;
    }
}
