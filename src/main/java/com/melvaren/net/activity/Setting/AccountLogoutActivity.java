/*
 * Lets the signed-in user delete their account after a confirmation prompt. The button opens a
 * confirm dialog, and confirming shows the spinner and calls requestLogout. On server success,
 * clearAccount signs out of the cloud account, posts a LogoutEvent on the application bus and
 * closes the screen. The spinner in progressDialog is shared by every step and is dismissed on
 * each failure path, so it must be built in initData before any click can reach it.
 */
package com.melvaren.net.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;

import app.client.core.api.AccountApi;
import app.client.core.dialog.ConfirmDialog;
import app.client.core.event.LogoutEvent;
import app.client.core.util.CloudAccountApi;
import lib.core.net.ApiClient;

import retrofit2.Call;

public class AccountLogoutActivity extends BaseActivity {

    @BindView(R.id.toolbar_logout)
    public Toolbar toolbar;
    @BindView(R.id.applyBtn_logout)
    public TextView btn_logout;
    @BindView(R.id.thirdll_logout)
    public LinearLayout thirdll;

    /**
     * Created once in initData and shown in showConfirmDialog; requestLogout and clearAccount only
     * dismiss it, so it stays up across both network steps until one of them ends.
     */
    public ProgressDialog progressDialog;

    public void backClick(View view) {
        finish();
    }

    @Override
    public void preInit() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accountlogout);
        setSlideBack();
        // Binding has to follow setContentView, because the generated binding looks up the
        // toolbar, button and layout in the inflated content; the fields stay null before this.
        ButterKnife.bind(this);
        // Clears the toolbar's start and end content insets so its custom content starts at the
        // edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            // A missing extra reads as 0 and hides the section; only the exact value 1 shows it.
            int delete_user_mobile = getIntent().getIntExtra("delete_user_mobile", 0);
            if (delete_user_mobile==1){
                thirdll.setVisibility(View.VISIBLE);
            }else {
                thirdll.setVisibility(View.GONE);;
            }
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("注销中...");
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }

    public final void requestLogout() {
        AccountApi accountApi = ApiClient.create(AccountApi.class);
        Call<BaseEntity<String>> mCall = accountApi.deleteAccount();
        mCall.enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onSuc(BaseEntity<String> response) {
                // The spinner is left showing here because clearAccount dismisses it once the
                // cloud sign-out reports back.
                clearAccount();
            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable t, int code) {
                progressDialog.dismiss();
                Toast.makeText(AccountLogoutActivity.this.activityContext, "注销账号出错了", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onOtherRet(BaseEntity<String> o, int retCode) {
                progressDialog.dismiss();
                Toast.makeText(AccountLogoutActivity.this.activityContext, o.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step after the server has deleted the account: it clears the local cloud sign-in. If
     * that fails the spinner is dismissed but the screen stays open and no LogoutEvent is posted.
     */
    public final void clearAccount(){
        CloudAccountApi.logout( new CloudAccountApi.Callback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
            }
            @Override
            public void onSuccess() {
                // The event is posted before finish so that listeners elsewhere in the app can
                // react to the sign-out while this screen closes.
                MyApplication.getBus().post(new LogoutEvent());
                progressDialog.dismiss();
                finish();
            }
        });
    }
    public final void showConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showInfo("请确认", "确认注销您的账号？该操作不可逆", "我要注销", "我再想想");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the request is queued, so it already covers the
                // whole call, and the confirm dialog closes right after.
                progressDialog.show();
                requestLogout();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
