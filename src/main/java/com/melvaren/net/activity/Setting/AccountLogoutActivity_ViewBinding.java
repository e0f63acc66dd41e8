/*
 * Hand-written ButterKnife binder for AccountLogoutActivity: the constructor fills the activity's
 * three view fields from the given root view, and unbind nulls them and drops its reference to the
 * activity.
 */
package com.melvaren.net.activity.Setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.melvaren.net.R;

import butterknife.internal.Utils;

public class AccountLogoutActivity_ViewBinding implements Unbinder {
    public AccountLogoutActivity activity;

    @UiThread
    public AccountLogoutActivity_ViewBinding(AccountLogoutActivity activity, View source) {
        this.activity = activity;
        // Each lookup is by id and cast to the given class; the quoted field name is used in the
        // error message when the view is absent or of another type.
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_logout, "field 'toolbar'", Toolbar.class);
        activity.btn_logout = Utils.findRequiredViewAsType(source, R.id.applyBtn_logout, "field 'btn_logout'", TextView.class);
        activity.thirdll = Utils.findRequiredViewAsType(source, R.id.thirdll_logout, "field 'thirdll'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        AccountLogoutActivity activity = this.activity;
        // A null reference means unbind already ran, so a second call throws instead of clearing
        // again.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.toolbar = null;
        activity.btn_logout = null;
        activity.thirdll =null;

    }
}
