/*
 * Activity that leaves both of its BaseActivity hooks, preInit and initData, empty.
 */
package com.melvaren.net.activity;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class HomeSpecialTopicActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
