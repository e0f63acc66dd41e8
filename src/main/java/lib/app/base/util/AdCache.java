/*
 * Process-wide singleton holding ads in memory under string keys; only clearing is exposed.
 */
package lib.app.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中按位置缓存的广告; 换用户或换头像后清空
 */
public class AdCache {
    private static final AdCache INSTANCE = new AdCache();
    private final Map<String, Object> ads = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        ads.clear();
    }
}
