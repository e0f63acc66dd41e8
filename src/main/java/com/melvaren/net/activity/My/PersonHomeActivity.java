/*
 * Activity whose preInit and initData overrides from BaseActivity are both empty.
 */
package com.melvaren.net.activity.My;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class PersonHomeActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
