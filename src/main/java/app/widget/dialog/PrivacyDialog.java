/*
 * Privacy dialog that cannot be cancelled. Agreeing stores checkIsAgreePrivacyPolicy as true and
 * dismisses it; disagreeing finishes the owning activity if there is one.
 */
package app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.melvaren.net.R;

import lib.base.util.prefs.SpUtils;

/**
 * 隐私政策弹窗：同意后记下 checkIsAgreePrivacyPolicy 并关闭；不同意则退出页面
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Back presses and outside touches cannot close it, so only the two buttons act.
        setCancelable(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public void showDialog() {
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
            dismiss();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            // The owner is set only when the context is an Activity; otherwise disagreeing does
            // nothing.
            if (getOwnerActivity() != null) {
                getOwnerActivity().finish();
            }
        });
        show();
    }
}
