/*
 * Activity whose preInit and initData overrides from BaseActivity both do nothing.
 */
package com.melvaren.net.activity.Chat;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class JoinGroupConfirmActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
