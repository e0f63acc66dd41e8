/*
 * Activity whose BaseActivity hooks preInit and initData both have empty bodies.
 */
package com.melvaren.net;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class MainTabActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
