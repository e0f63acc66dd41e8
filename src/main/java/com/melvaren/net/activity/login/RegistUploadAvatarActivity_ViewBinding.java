/*
 * Connects RegistUploadAvatarActivity to its inflated layout. The constructor resolves every
 * required view from source into target fields and routes clicks from nine views through one
 * debounced listener to target.onClick. Seven of those clickable views are also target fields;
 * ll_change_regist and btn_camera_regist are click-only and are held solely by this binding.
 * unbind may succeed only once. It clears the eighteen target view fields, then removes all nine
 * listeners and drops their references.
 */
package com.melvaren.net.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvaren.net.R;
import com.melvaren.net.wedgit.Button.VariableStateButton;

public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; unbind nulls it and treats a null value as already cleared.
     */
    public RegistUploadAvatarActivity target;
    /**
     * Nine views carry the shared listener; each is kept here so unbind can remove it, including
     * the two click-only views that have no target field.
     */
    private View view_icon_avatar3_twoline;
    private View view_icon_avatar4;
    private View view_rl_avatar1;
    private View view_rl_avatar2;
    private View view_rl_avatar3;
    private View view_rl_step_over;
    private View view_btn_finish_regist;
    private View view_ll_change_regist;
    private View view_btn_camera_regist;

    @UiThread
    public RegistUploadAvatarActivity_ViewBinding(final RegistUploadAvatarActivity target, View source) {
        this.target = target;

        View view;
        // A single debounced listener forwards every click to target.onClick, which must
        // distinguish views by p0. Clicks arriving before the main thread re-enables clicking are
        // dropped.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // SimpleDraweeView lookups need Fresco to have been initialized, as MyApplication.onCreate
        // does, before this layout was inflated. A missing id throws with the field name in the
        // message.
        target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'", SimpleDraweeView.class);
        target.icon_avatar1_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar1_st, "field 'icon_avatar1_st'", ImageView.class);
        target.icon_avatar2 = Utils.findRequiredViewAsType(source, R.id.icon_avatar2, "field 'icon_avatar2'", SimpleDraweeView.class);
        target.icon_avatar2_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar2_st, "field 'icon_avatar2_st'", ImageView.class);
        target.icon_avatar3 = Utils.findRequiredViewAsType(source, R.id.icon_avatar3, "field 'icon_avatar3'", SimpleDraweeView.class);
        target.icon_avatar3_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar3_st, "field 'icon_avatar3_st'", ImageView.class);
        // Clickable fields use findRequiredView and then castView, so the view is stored both on
        // target and in view_icon_avatar4; castView throws on a type mismatch.
        view = Utils.findRequiredView(source, R.id.icon_avatar4, "field 'icon_avatar4' and method 'onClick'");
        target.icon_avatar4 = Utils.castView(view, R.id.icon_avatar4, "field 'icon_avatar4'", SimpleDraweeView.class);
        view_icon_avatar4 = view;
        view.setOnClickListener(click);
        target.icon_avatar4_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar4_st, "field 'icon_avatar4_st'", ImageView.class);
        // Binding order does not matter, since each view is found by its own id independently of
        // the others.
        view = Utils.findRequiredView(source, R.id.icon_avatar3_twoline, "field 'icon_avatar3_twoline' and method 'onClick'");
        target.icon_avatar3_twoline = Utils.castView(view, R.id.icon_avatar3_twoline, "field 'icon_avatar3_twoline'", SimpleDraweeView.class);
        view_icon_avatar3_twoline = view;
        view.setOnClickListener(click);
        target.icon_avatar3_twoline_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar3_twoline_st, "field 'icon_avatar3_twoline_st'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_avatar1, "field 'rl_avatar1' and method 'onClick'");
        target.rl_avatar1 = Utils.castView(view, R.id.rl_avatar1, "field 'rl_avatar1'", RelativeLayout.class);
        view_rl_avatar1 = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_avatar2, "field 'rl_avatar2' and method 'onClick'");
        target.rl_avatar2 = Utils.castView(view, R.id.rl_avatar2, "field 'rl_avatar2'", RelativeLayout.class);
        view_rl_avatar2 = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_avatar3, "field 'rl_avatar3' and method 'onClick'");
        target.rl_avatar3 = Utils.castView(view, R.id.rl_avatar3, "field 'rl_avatar3'", RelativeLayout.class);
        view_rl_avatar3 = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
        target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
        view_rl_step_over = view;
        view.setOnClickListener(click);
        // ll_four_img and ll_change are plain fields with no click handling.
        target.ll_four_img = Utils.findRequiredViewAsType(source, R.id.ll_four_img, "field 'll_four_img'", LinearLayout.class);
        target.ll_change = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'll_change'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
        target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", VariableStateButton.class);
        view_btn_finish_regist = view;
        view.setOnClickListener(click);
        target.tv_local = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tv_local'", TextView.class);
        // ll_change_regist and btn_camera_regist exist only for clicks; target holds no field for
        // them.
        view_ll_change_regist = Utils.findRequiredView(source, R.id.ll_change_regist, "method 'onClick'");
        view_ll_change_regist.setOnClickListener(click);
        view_btn_camera_regist = Utils.findRequiredView(source, R.id.btn_camera_regist, "method 'onClick'");
        view_btn_camera_regist.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistUploadAvatarActivity target = this.target;
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eighteen target view fields are set to null so the activity no longer holds views of
        // the destroyed layout.
        target.icon_avatar = null;
        target.icon_avatar1_st = null;
        target.icon_avatar2 = null;
        target.icon_avatar2_st = null;
        target.icon_avatar3 = null;
        target.icon_avatar3_st = null;
        target.icon_avatar4 = null;
        target.icon_avatar4_st = null;
        target.icon_avatar3_twoline = null;
        target.icon_avatar3_twoline_st = null;
        target.rl_avatar1 = null;
        target.rl_avatar2 = null;
        target.rl_avatar3 = null;
        target.rl_step_over = null;
        target.ll_four_img = null;
        target.ll_change = null;
        target.btn_finish_regist = null;
        target.tv_local = null;

        // Listeners are removed before each reference is dropped; the listener captures target, so
        // a view left holding it would still point at the activity.
        view_icon_avatar3_twoline.setOnClickListener(null);
        view_icon_avatar3_twoline = null;
        view_icon_avatar4.setOnClickListener(null);
        view_icon_avatar4 = null;
        view_rl_avatar1.setOnClickListener(null);
        view_rl_avatar1 = null;
        view_rl_avatar2.setOnClickListener(null);
        view_rl_avatar2 = null;
        view_rl_avatar3.setOnClickListener(null);
        view_rl_avatar3 = null;
        view_rl_step_over.setOnClickListener(null);
        view_rl_step_over = null;
        view_btn_finish_regist.setOnClickListener(null);
        view_btn_finish_regist = null;
        view_ll_change_regist.setOnClickListener(null);
        view_ll_change_regist = null;
        view_btn_camera_regist.setOnClickListener(null);
        view_btn_camera_regist = null;
    }
}
