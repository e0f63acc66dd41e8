// Stand-in for MobLink's interface of an activity that takes the scene a link opened the app with.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
