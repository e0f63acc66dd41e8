/*
 * Button subclass whose only constructor takes an AttributeSet, so it is built from layout
 * attributes. It adds no behaviour of its own.
 */
package com.melvaren.net.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 随可用状态变化样式的按钮.
 */
public class VariableStateButton extends Button {

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
