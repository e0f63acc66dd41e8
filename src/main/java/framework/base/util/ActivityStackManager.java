/*
 * Tracks activities through lifecycle callbacks: creation adds to the list, destruction removes,
 * and resume sets the current one. The static getters read the most recently constructed instance,
 * so they return null, 0 or false until one exists and its callbacks have run.
 */
package framework.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 由 MyApplication 注册的生命周期回调维护的 Activity 栈
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    /**
     * The last constructed instance; constructing another replaces it, and the static getters then
     * ignore the earlier list.
     */
    private static ActivityStackManager active;
    /**
     * A copy-on-write list lets the static getters iterate while callbacks add or remove without
     * ConcurrentModificationException; each loop sees a snapshot.
     */
    private final List<Activity> stack = new CopyOnWriteArrayList<>();
    /**
     * The last resumed activity, which can differ from the top of the stack.
     */
    private Activity current;

    public ActivityStackManager() {
        active = this;
    }

    public static Activity getCurrentActivity() {
        return active == null ? null : active.current;
    }

    public static Activity getTopActivity() {
        // Keeps the last element, i.e. the most recently created live activity: after creating A,
        // B, C and destroying C, the result is B.
        Activity top = null;
        if (active != null) {
            for (Activity a : active.stack) {
                top = a;
            }
        }
        return top;
    }

    public static int getActivityCount() {
        return active == null ? 0 : active.stack.size();
    }

    public static boolean contains(Class<?> cls) {
        if (active != null) {
            for (Activity a : active.stack) {
                if (cls.isInstance(a)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended in creation order, which getTopActivity relies on.
        stack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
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
        stack.remove(activity);
        // Cleared only when the destroyed activity was current, so getCurrentActivity returns null
        // until the next resume.
        if (current == activity) {
            current = null;
        }
    }
}
