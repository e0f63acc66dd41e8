// Stand-in for MobLink: a link opened with a scene hands it to the next SceneRestorable activity that resumes.
package com.mob.moblink;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MobLink {
    private static Scene pendingScene;
    private static Application hookedApp;

    /** 模拟用户点开带场景的链接 */
    public static synchronized void openLink(Application app, Scene scene) {
        pendingScene = scene;
        if (hookedApp == app) {
            return;
        }
        hookedApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof SceneRestorable && pendingScene != null) {
                    Scene scene = pendingScene;
                    pendingScene = null;
                    ((SceneRestorable) activity).onReturnSceneData(scene);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
