package app.net.api;

/**
 * Holds no state; callers synchronize on SyncUtil.class by calling lock().
 */
public class SyncUtil {

    // Empty hook that only acquires the class lock.
    public static synchronized void lock() {
    }
}
