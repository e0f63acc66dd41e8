/*
 * Runs the change-password form: the user enters the old password, the new one and a confirmation,
 * and the next button is enabled only while all three are non-empty. Tapping next runs the local
 * checks in onClick and then submitPasswordChange, which posts both passwords to the server. On
 * success the locally stored login record for the current uid gets the new password, the cloud
 * session is signed out, and a non-cancellable dialog sends the user to the main tab screen with a
 * flag asking for a new login. initData fixes the order: the layout first, then initViews to look
 * up the views, then bindListeners, which dereferences them.
 */
package com.melvaren.net.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.greendao.UserLoginEntityDao;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.R;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.wedgit.Button.VariableStateButton;
import com.melvaren.net.wedgit.WarningView;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.common.db.UserLoginDbHelper;
import app.common.util.StringUtils;
import app.net.api.LoginApi;
import app.client.core.util.CloudAccountApi;
import app.client.core.util.LoginHelper;
import app.client.core.dialog.ConfirmDialog;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;

import lib.core.net.ApiClient;
import lib.common.account.user.UserDataUtils;

public class ChangePasswordActivity extends com.melvaren.net.base.BaseActivity implements View.OnClickListener {
    /**
     * Fetched lazily from the system service by the touch listener in the constructor and kept for
     * later touches.
     */
    public InputMethodManager inputMethodManager;
    public VariableStateButton nextButton;
    /**
     * Created on the first submit and reused on later ones.
     */
    public ProgressDialog progressDialog;
    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;

    public LinearLayout findPasswordLayout;

    public WarningView warningView;

    /**
     * Three underline views that change colour with focus; bindListeners pairs each with one of
     * the three edit fields.
     */
    public View passwordDivider;
    public View confirmDivider;
    public View confirmAgainDivider;

    public ChangePasswordActivity() {
        // Hides the soft keyboard on touch down; the listener is built but never attached
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        };
    }

    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void preInit() {

    }

    /**
     * One watcher is shared by all three edit fields, so any change in any of them recomputes the
     * button state from all three.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshNextButton();
        }
    };

    /**
     * Button state depends only on emptiness: for example old "a", new "", confirm "b" leaves it
     * disabled at 0.8 alpha; the password rules are checked on click, not here.
     */
    public final void refreshNextButton() {
        if (TextUtils.isEmpty(oldPasswordEdit.getText())||TextUtils.isEmpty(newPasswordEdit.getText())||TextUtils.isEmpty(confirmPasswordEdit.getText())) {
            nextButton.setAlpha(0.8f);
            nextButton.setEnabled(false);
        } else {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        }

    }

    public final void bindListeners() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);

        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    passwordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        // This field's focus recolours confirmAgainDivider, while the confirm field below
        // recolours confirmDivider.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    public final void initViews() {
        passwordDivider = findViewById(R.id.v_password_divider);
        confirmDivider = findViewById(R.id.v_confirm);
        confirmAgainDivider = findViewById(R.id.v_confirm_again);
        oldPasswordEdit = findViewById(R.id.et_password_old);
        newPasswordEdit = findViewById(R.id.et_password_new);
        confirmPasswordEdit = findViewById(R.id.et_password_again);
        warningView = findViewById(R.id.warningview);
        nextButton = findViewById(R.id.btn_next);
        // The views start empty, so the next button starts disabled to match the rule
        // refreshNextButton applies after each edit.
        findPasswordLayout =  findViewById(R.id.ll_find_password);

        nextButton.setEnabled(false);

        // The find-password link is shown only when LoginHelper reports that recovery is available
        // for this context.
        if (LoginHelper.canFindPassword(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestart() {
        // Returning to the screen, for example from find-password, which disabled the button,
        // recomputes the state from the current text so the button is not left disabled with all
        // fields filled.
        super.onRestart();
        refreshNextButton();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The button is disabled while the checks run; each failing check returns with a
                // warning and leaves it disabled until the next edit triggers refreshNextButton.
                nextButton.setEnabled(false);
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();

                if (TextUtils.isEmpty(oldPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                // The new password has no separate empty check, because "[0-9]*" also matches the
                // empty string and rejects it here. A value of all digits such as "123456" is
                // rejected too.
                if (newPassword.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // Rejects a value made only of letters, such as "abcdef"; a mixed value such as
                // "abc123" passes this and the digit check.
                if (newPassword.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }
                // Checked only after the new password is known to match the confirmation, so this
                // compares against the value that would actually be sent.
                if (oldPassword.equals(newPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }
                // Length is checked last, so for example "12345" fails the digit check first and
                // this warning is never reached for it.
                if (!StringUtils.isPasswordLengthValid(newPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }
                submitPasswordChange(oldPassword, newPassword);

                // The request is asynchronous, so the button is re-enabled as soon as the call is
                // queued, not when the reply arrives.
                nextButton.setEnabled(true);
                break;
            case R.id.ll_find_password:
                // Disabled before leaving for the recovery flow; onRestart restores the state on
                // return.
                nextButton.setEnabled(false);
                LoginHelper.startFindPassword(this);
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        setSlideBack();
        initViews();
        bindListeners();
    }

    /**
     * Sends both passwords through LoginApi and shows the spinner until a reply. Every callback
     * path dismisses it, but only onSuc updates local data and prompts for a new login.
     */
    public final void submitPasswordChange(String oldPassword, final String newPassword) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activityContext);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        LoginApi loginApi = ApiClient.create(LoginApi.class);
        Call<BaseEntity<String>> call = loginApi.changePassword(
                oldPassword, newPassword);
        call.enqueue(new QfCallback<BaseEntity<String>>() {

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable t, int code) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuc(BaseEntity<String> response) {
                progressDialog.dismiss();
                // Looks up the stored login record for the current uid; when none is found, the
                // local update is skipped and the flow goes on to the cloud sign-out.
                QueryBuilder<UserLoginEntity> query = UserLoginDbHelper.getInstance().queryBuilder();
                query.where(UserLoginEntityDao.Properties.Uid.eq(UserDataUtils.getInstance().getUid()));
                UserLoginEntity login = query.unique();
                if (login != null) {
                    // Keeps the stored password in step with the server so a saved login record
                    // does not hold the old value.
                    login.setUserPassword(newPassword);
                    UserLoginDbHelper.getInstance().update(login);
                }
                // The sign-out result is not waited for: the dialog below is built and shown right
                // after this call returns.
                CloudAccountApi.logout(new CloudAccountApi.Callback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onStart() {

                    }
                });

                ConfirmDialog dialog = new ConfirmDialog(activityContext);
                // Not cancellable, so back or an outside tap cannot close it; the confirm button
                // is the way forward.
                dialog.setCancelable(false);
                dialog.getConfirmButton()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                                // The flag tells MainTabActivity to ask for a new login, since the
                                // session has just been signed out.
                                intent.putExtra("should_login", true);
                                startActivity(intent);
                            }
                        });
                dialog.showInfo("修改登录密码成功之后,需要重新登录哟~","确定");

            }

            @Override
            public void onOtherRet(BaseEntity<String> response, int ret) {
                progressDialog.dismiss();
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
