/*
 * Settings screen. initData inflates activity_setting, turns on slide-back, binds the public view
 * fields with ButterKnife and titles the toolbar; onDestroy releases those bindings.
 */
package com.melvaren.net.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.wedgit.ToggleButton;

/**
 * 设置页, 视图由 SettingActivity_ViewBinding 绑定.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Filled through ButterKnife's binding class when ButterKnife.bind runs; null until initData
     * binds them.
     */
    public TextView tv_setting_login_or_logout;
    public RelativeLayout rl_setting_login_or_logout;
    public RelativeLayout rl_finish;
    public Toolbar toolbar;
    public RelativeLayout setting_message;
    public RelativeLayout setting_notification;
    public RelativeLayout setting_read_history;
    public RelativeLayout setting_clear_cache;
    public RelativeLayout setting_app_info;
    public RelativeLayout setting_feed_back;
    public TextView setting_cache_num;
    public RelativeLayout rl_setting_reward;
    public RelativeLayout rl_setting_video;
    public RelativeLayout setting_font;
    public RelativeLayout setting_update;
    public RelativeLayout setting_clear_chat;
    public RelativeLayout rl_setting_private;
    public RelativeLayout rl_setting_account;
    public RelativeLayout rl_manager_account;
    public ToggleButton tb_night;
    public TextView tv_setting;
    public RelativeLayout rlSettingHelp;
    public Unbinder unbinder;

    @Override
    public void preInit() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        setSlideBack();
        // Must follow setContentView because binding looks views up in the inflated layout;
        // toolbar is null before this line.
        unbinder = ButterKnife.bind(this);
        setupToolbar(toolbar, "设置");
    }

    @Override
    public void onDestroy() {
        // Releases the bound view references before the base class tears the activity down.
        unbinder.unbind();
        super.onDestroy();
    }
}
