/*
 * TextView for warning text. showWarning sets the text and makes it visible, and callers hide it
 * with setVisibility.
 */
package com.melvaren.net.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 输入框下方的警告文字.
 */
public class WarningView extends TextView {

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view visible even when warning is empty.
     */
    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
    }
}
