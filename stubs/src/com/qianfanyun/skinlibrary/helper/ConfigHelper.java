// Stand-in for the skin library's config helper: values read from ConfigProvider.
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;
import android.graphics.Color;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Config;
import com.qianfanyun.skinlibrary.bean.config.Login;

public class ConfigHelper {
    private static Config config(Context context) {
        return ConfigProvider.getInstance(context).getConfig();
    }

    public static boolean isLoginStatusWhite(Context context) {
        Login login = config(context).getBase_setting().getLogin();
        return login != null && login.status_white == 1;
    }

    public static int getColorMainInt(Context context) {
        return Color.parseColor(config(context).getBase_setting().color_main);
    }

    public static String getPaiName(Context context) {
        return config(context).getOther_setting().pai_name;
    }
}
