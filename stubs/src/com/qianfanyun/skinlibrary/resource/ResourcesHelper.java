// Stand-in for the skin library's resource loader: reloads the config with the current skin file.
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;

import com.qianfanyun.skinlibrary.ConfigProvider;

public class ResourcesHelper {
    public static void loadResource(Context context) {
        ConfigProvider.getInstance(context).reload(context);
    }
}
