/*
 * Singleton that reads upload settings from shared preferences, each with a built-in default.
 */
package lib.app.core.util;

import lib.base.util.prefs.SpUtils;

/**
 * 上传相关的配置: 图片压缩参数(JSON,见 ImageCompressUtils.CompressParams)与分享红包开关.
 */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getImageCompressConfig() {
        // The default caps the long side at 1920, size at 500 KB and quality at 80; the classify
        // default below is smaller, at 1280, 300 KB and 75.
        return SpUtils.getInstance().getString("image_compress_config", "{\"max_side\":1920,\"max_kb\":500,\"quality\":80}");
    }

    public String getClassifyCompressConfig() {
        return SpUtils.getInstance().getString("classify_compress_config", "{\"max_side\":1280,\"max_kb\":300,\"quality\":75}");
    }

    public int getShareRedPacketSwitch() {
        // Gives 0 when the key was never stored.
        return SpUtils.getInstance().getInt("share_red_packet_switch", 0);
    }
}
