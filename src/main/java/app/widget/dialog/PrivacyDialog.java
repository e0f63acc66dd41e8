package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.base.util.prefs.SpUtils;

/**
 * 隐私政策弹窗：同意后记下 checkIsAgreePrivacyPolicy 并关闭；不同意则退出页面
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void showDialog() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText("请阅读并同意《用户协议》和《隐私政策》后使用本应用");
        root.addView(message);
        Button agree = new Button(getContext());
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
            dismiss();
        });
        root.addView(agree);
        Button disagree = new Button(getContext());
        disagree.setText("不同意");
        disagree.setOnClickListener(v -> {
            if (getOwnerActivity() != null) {
                getOwnerActivity().finish();
            }
        });
        root.addView(disagree);
        setContentView(root);
        show();
    }
}
