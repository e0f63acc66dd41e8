/*
 * Singleton access to the private shared preferences file "app_prefs". The typed getters return
 * the given default when a key is absent, and each putter writes one key.
 */
package lib.base.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import lib.core.util.AppUtils;

public class SpUtils {
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Fetched from the current application context on every call instead of being held in a
        // field.
        return AppUtils.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}
