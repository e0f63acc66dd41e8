/*
 * Reads registration settings that ConfigManager stores in SpUtils. When the server never sent
 * them, it falls back to country mode 0, default country "中国" and code "+86".
 */
package app.main.core.util;

import lib.base.util.prefs.SpUtils;

/**
 * 注册相关的站点设置: 国家/地区模式 (1 = 可选国家区号) 及默认国家
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public int getCountryMode() {
        return SpUtils.getInstance().getInt("country_mode", 0);
    }

    public String getDefaultCountry() {
        return SpUtils.getInstance().getString("default_country", "中国");
    }

    /**
     * 带 "+", 如 "+86"
     */
    public String getDefaultCountryCode() {
        return SpUtils.getInstance().getString("default_country_code", "+86");
    }
}
