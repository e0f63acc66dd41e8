/*
 * Wires RegistIdentifyPhoneActivity's layout to the activity. The constructor looks up each
 * required view in source, assigns it to a field on the target, and attaches one shared debounced
 * click listener that forwards to target.onClick. Views given that listener are also kept in
 * private fields so unbind can detach it later. unbind reverses the work, nulling the sixteen
 * target fields and the six listeners, and may succeed only once per binding. Each lookup throws
 * if its id is absent from the layout, so the layout must contain every id used here.
 */
package com.melvaren.net.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvaren.net.R;
import com.melvaren.net.wedgit.Button.VariableStateButton;
import com.melvaren.net.wedgit.WarningView;

import pl.droidsonroids.gif.GifImageView;

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    public RegistIdentifyPhoneActivity target;
    /**
     * Each holds a view given the shared click listener, kept here so unbind can detach it without
     * going through the target.
     */
    private View view_next;
    private View view_tv_service;
    private View view_rl_select_country;
    private View view_rl_finish;
    private View view_tv_privacy;
    private View view_iv_isselect_privacy_register;

    @UiThread
    public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target, View source) {
        this.target = target;

        View view;
        // One listener serves all six clickable views, and target.onClick tells them apart by p0.
        // The debouncing ignores further clicks until the main thread runs the re-enable posted
        // after each click, so a double tap fires once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // The description text only appears in the exception thrown when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        // castView throws, naming the field, if the view is not a VariableStateButton.
        target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
        view_next = view;
        view.setOnClickListener(click);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.mWarningView, "field 'mWarningView'", WarningView.class);
        target.tv_des_privacy = Utils.findRequiredViewAsType(source, R.id.tv_des_privacy, "field 'tv_des_privacy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
        target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
        view_tv_service = view;
        view.setOnClickListener(click);
        target.iv_isselect_privacy = Utils.findRequiredViewAsType(source, R.id.iv_isselect_privacy, "field 'iv_isselect_privacy'", ImageView.class);
        target.givBg = Utils.findRequiredViewAsType(source, R.id.givBg, "field 'givBg'", GifImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
        target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
        view_rl_select_country = view;
        view.setOnClickListener(click);
        target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
        // The field name differs from the id: mPhoneEditText comes from et_mobile_phone, a
        // separate view from etPhone (et_phone).
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_mobile_phone, "field 'mPhoneEditText'", EditText.class);
        // rl_finish, tv_privacy and iv_isselect_privacy_register are click-only and have no target
        // field.
        view_rl_finish = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view_rl_finish.setOnClickListener(click);
        view_tv_privacy = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        view_tv_privacy.setOnClickListener(click);
        view_iv_isselect_privacy_register = Utils.findRequiredView(source, R.id.iv_isselect_privacy_register, "method 'onClick'");
        view_iv_isselect_privacy_register.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistIdentifyPhoneActivity target = this.target;
        // A second unbind throws rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding stops referencing the activity.
        this.target = null;

        // Dropping every view field lets the activity release the views of its destroyed layout.
        target.tvTitle = null;
        target.etPhone = null;
        target.next = null;
        target.mWarningView = null;
        target.tv_des_privacy = null;
        target.tv_service = null;
        target.iv_isselect_privacy = null;
        target.givBg = null;
        target.et_check = null;
        target.imv_check = null;
        target.rl_check = null;
        target.tv_country_code = null;
        target.tv_country = null;
        target.rl_select_country = null;
        target.rl_national_phone = null;
        target.mPhoneEditText = null;

        // Each listener is detached before its reference is dropped; the listener captures target,
        // so leaving it on a view would keep the activity reachable.
        view_next.setOnClickListener(null);
        view_next = null;
        view_tv_service.setOnClickListener(null);
        view_tv_service = null;
        view_rl_select_country.setOnClickListener(null);
        view_rl_select_country = null;
        view_rl_finish.setOnClickListener(null);
        view_rl_finish = null;
        view_tv_privacy.setOnClickListener(null);
        view_tv_privacy = null;
        view_iv_isselect_privacy_register.setOnClickListener(null);
        view_iv_isselect_privacy_register = null;
    }
}
