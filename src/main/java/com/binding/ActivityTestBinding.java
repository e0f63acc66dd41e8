/*
 * Binding for activity_test that holds the root and the clickable_view child; bind looks that id
 * up under the given view, so the field is null if the view lacks it.
 */
package com.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.melvaren.net.R;

/**
 * activity_test 的绑定(数据绑定编译器按布局生成的那份).
 */
public class ActivityTestBinding extends ViewDataBinding {
    public final View clickableView;

    public ActivityTestBinding(View root, View clickableView) {
        super(root);
        this.clickableView = clickableView;
    }

    public static ActivityTestBinding bind(View view) {
        return new ActivityTestBinding(view, view.findViewById(R.id.clickable_view));
    }
}
