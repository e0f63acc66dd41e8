/*
 * A plain dialog built in code, with title, message, confirm button and cancel button stacked
 * vertically in that order. All texts are set in one show call, and the button actions come from
 * the caller.
 */
package lib.app.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题、内容与确定/取消两个按钮的对话框
 */
public class CustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;

    public CustomDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        messageView = new TextView(activity);
        confirmButton = new Button(activity);
        cancelButton = new Button(activity);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(confirmButton);
        root.addView(cancelButton);
        setContentView(root);
    }

    /**
     * Texts are replaced on every call, so one dialog can be reused with different wording.
     */
    public void show(String title, String message, String confirm, String cancel) {
        titleView.setText(title);
        messageView.setText(message);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Only the given listener runs on click. This class never dismisses the dialog, so the
     * listener must do that if needed.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
