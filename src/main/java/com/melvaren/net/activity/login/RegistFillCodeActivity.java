/*
 * Activity whose BaseActivity hooks preInit and initData are both left empty.
 */
package com.melvaren.net.activity.login;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class RegistFillCodeActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
