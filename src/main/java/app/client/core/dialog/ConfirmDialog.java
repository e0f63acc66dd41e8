/*
 * A dialog with a title, a message, and confirm and cancel buttons, inflated from dialog_confirm.
 * The short showInfo overloads pass a null title (and a null cancel label) to the full overload,
 * which fills the texts, hides what is absent and shows the dialog. The caller wires the clicks
 * through the public fields or the two getters.
 */
package app.client.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melvaren.net.R;

/**
 * 确认对话框: [标题,] 内容, 确认[, 取消]; 两个按钮的点击由调用方设置.
 */
public class ConfirmDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        messageView = findViewById(R.id.tv_dialog_msg);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
    }

    public void showInfo(String msg, String confirm) {
        showInfo(null, msg, confirm, null);
    }

    public void showInfo(String msg, String confirm, String cancel) {
        showInfo(null, msg, confirm, cancel);
    }

    public void showInfo(String title, String msg, String confirm, String cancel) {
        // A null title hides the title view and a null cancel label hides the cancel button;
        // visibility is set on every call, so a title shown earlier does not stay shown.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(msg);
        confirmButton.setText(confirm);
        cancelButton.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancel);
        show();
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }
}
