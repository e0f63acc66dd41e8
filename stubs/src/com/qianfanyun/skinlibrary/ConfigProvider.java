// Stand-in for the skin library's config provider: the app's settings from assets/skin_config.json, overlaid by a downloaded skin file.
package com.qianfanyun.skinlibrary;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.skinlibrary.bean.config.Config;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class ConfigProvider {
    private static ConfigProvider instance;
    private Config config;
    private Config oldConfig;

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider();
            instance.reload(context);
        }
        return instance;
    }

    /** 读取随包配置，再叠加已下载的皮肤文件 */
    public synchronized void reload(Context context) {
        try (InputStream in = context.getAssets().open("skin_config.json")) {
            String shipped = new String(in.readAllBytes(), "UTF-8");
            oldConfig = JSON.parseObject(shipped, Config.class);
            JSONObject merged = JSON.parseObject(shipped);
            File skin = new File(SkinApkManager.getApkPath(context));
            if (skin.exists()) {
                merge(merged, JSON.parseObject(new String(Files.readAllBytes(skin.toPath()), "UTF-8")));
            }
            config = merged.toJavaObject(Config.class);
        } catch (Exception e) {
            throw new IllegalStateException("skin config", e);
        }
    }

    private static void merge(JSONObject into, JSONObject skin) {
        for (String key : skin.keySet()) {
            Object value = skin.get(key);
            if (value instanceof JSONObject && into.get(key) instanceof JSONObject) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else {
                into.put(key, value);
            }
        }
    }

    public Config getConfig() {
        return config;
    }

    public Config getOldConfig() {
        return oldConfig;
    }

    public Module getModuleByType(String type) {
        if (config.modules != null) {
            for (Module module : config.modules) {
                if (type.equals(module.type)) {
                    return module;
                }
            }
        }
        return null;
    }
}
