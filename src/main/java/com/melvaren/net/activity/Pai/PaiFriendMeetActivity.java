/*
 * Activity with preInit and initData from BaseActivity both overridden as empty methods.
 */
package com.melvaren.net.activity.Pai;

import android.os.Bundle;

import com.melvaren.net.base.BaseActivity;

public class PaiFriendMeetActivity extends BaseActivity {
    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
