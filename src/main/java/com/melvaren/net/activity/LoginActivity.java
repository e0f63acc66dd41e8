/*
 * Activity with empty setup hooks plus getLoginStyle, which reads the login page style from the
 * skin configuration.
 */
package com.melvaren.net.activity;

import android.content.Context;
import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Login;

public class LoginActivity extends BaseActivity {

    /**
     * 皮肤配置中的登录页样式, 未配置时为 ""
     */
    public static String getLoginStyle(Context context) {
        Login login = ConfigProvider.getInstance(context).getConfig().getBase_setting().getLogin();
        // A missing Login section in the base setting gives "" instead of a null dereference.
        return login == null ? "" : login.getStyle();
    }

    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
