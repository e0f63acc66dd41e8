/*
 * Subclass of the platform ToggleButton with the same simple name. Its only constructor takes
 * attributes, and it adds no behaviour. Imports decide which of the two a file gets.
 */
package com.melvaren.net.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置页的开关.
 */
public class ToggleButton extends android.widget.ToggleButton {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
