/*
 * Runs the first step of registration. It collects a phone number, or an email address when the
 * verify type is not 0, plus an image captcha when the server turns it on, and asks the server to
 * send a verification code before opening RegistFillCodeActivity. initData chooses a layout from
 * the login style, binds views, registers on the event bus, configures the fields and listeners,
 * and then asks for the captcha state. The captcha response stores sessKey and imageVerifyOpen;
 * the text watchers, submitPhone and sendVerifyCode all read these. Country mode 1 uses a country
 * picker and mPhoneEditText, with the code updated by bus events; any other mode uses etPhone.
 */
package com.melvaren.net.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Login;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.LoginActivity;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.SimpleReplyEntity;
import com.melvaren.net.entity.login.CountryDetailEntity;
import com.melvaren.net.entity.login.v5_0.ImgVerifyCodeEntity;
import com.melvaren.net.wedgit.Button.VariableStateButton;
import com.melvaren.net.wedgit.WarningView;

import lib.core.net.ApiClient;
import app.common.util.ActivityHelper;
import app.common.util.StringUtils;
import app.main.core.api.LoginService;
import app.main.core.callback.ResponseCallback;
import app.main.core.event.ChangeVerifyCodeEvent;
import app.main.core.request.RequestHelper;
import app.main.core.util.AgreementHelper;
import app.main.core.util.AppSettings;
import app.main.core.util.GifBgHelper;
import app.main.core.util.PhoneUtils;
import app.main.core.util.VerifyTypeHelper;
import app.client.core.dialog.ConfirmDialog;
import app.main.core.widget.ToastUtil;
import app.net.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;

public class RegistIdentifyPhoneActivity extends BaseActivity {

	/**
	 * Used only when verifyType is not 0; in that case sendVerifyCode goes through
	 * requestVerifyCode instead of Retrofit.
	 */
	public RequestHelper<SimpleReplyEntity> requestHelper;
	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.et_phone)
	public EditText etPhone;
	@BindView(R.id.next)
	public VariableStateButton next;
	@BindView(R.id.mWarningView)
	public WarningView mWarningView;
	@BindView(R.id.tv_des_privacy)
	public TextView tv_des_privacy;
	@BindView(R.id.tv_service)
	public TextView tv_service;
	@BindView(R.id.iv_isselect_privacy)
	public ImageView iv_isselect_privacy;
	@BindView(R.id.givBg)
	public GifImageView givBg;
	@BindView(R.id.et_check)
	public EditText et_check;
	@BindView(R.id.imv_check)
	public ImageView imv_check;
	@BindView(R.id.rl_check)
	public RelativeLayout rl_check;
	@BindView(R.id.tv_country_code)
	public TextView tv_country_code;
	@BindView(R.id.tv_country)
	public TextView tv_country;
	@BindView(R.id.rl_select_country)
	public RelativeLayout rl_select_country;
	@BindView(R.id.rl_national_phone)
	public RelativeLayout rl_national_phone;
	@BindView(R.id.et_mobile_phone)
	public EditText mPhoneEditText;

	/**
	 * Overwritten by every successful captcha response; 1 makes the captcha field required in
	 * submitPhone and in the rules that make the next button clickable.
	 */
	public int imageVerifyOpen = 0; // 是否开启图片验证
	/**
	 * Toggled only by the privacy checkbox handler; the next button submits only while this is
	 * true.
	 */
	public boolean privacyAgreed = false; // 是否同意了隐私协议
	/**
	 * Holds the dialling code with any '+' removed, e.g. "+86" becomes "86"; it is passed to
	 * PhoneUtils.isValidPhone and is replaced by the settings default or by a CountryDetailEntity
	 * event.
	 */
	public String countryCode = PhoneUtils.DEFAULT_COUNTRY_CODE;
	public int verifyType = 0; //0=手机验证 1=邮箱验证
	/**
	 * Replaced by the configured style in initData; "1" selects the no-background layout and turns
	 * on the extra label and divider views below.
	 */
	public String loginStyle = "2"; // 登录页样式
	/**
	 * Empty for the first captcha request; each captcha response stores the server's key here.
	 * That key is sent back on captcha refreshes and with the phone verification request, so the
	 * typed code can be matched to the image.
	 */
	public String sessKey = "";
	/**
	 * The trimmed number from whichever field is visible, without the country prefix; submitPhone
	 * adds the prefix only when calling sendVerifyCode.
	 */
	public String phone;
	public AlertDialog alertDialog;
	public ConfirmDialog tipDialog;
	/**
	 * These views, and checkDivider, are looked up only for layout style "1" and stay null
	 * otherwise, so every use below sits behind a loginStyle.equals("1") check.
	 */
	public TextView tvPhone;
	public LinearLayout llPhone;
	public View phoneDivider;
	public View mobileDivider;
	public View codeLine;
	public static final String CN_CODE = "86";
	public static final String KEY_TYPE = "type";
	public static final String KEY_UNIONID = "unionid";
	public static final String KEY_NAME = "name";
	public static final String KEY_ID = "id";
	/**
	 * Read once from AppSettings in setupViews; 1 shows the country picker and mPhoneEditText, and
	 * submitPhone reads the number from that field.
	 */
	public int countryMode;
	/**
	 * Created on the first send and reused for later sends.
	 */
	public ProgressDialog progressDialog;
	public View checkDivider;

	@Override
	public void preInit() {
		// Icon colour is changed only when the config reports a white login status bar; style "1"
		// gets dark icons and other styles light ones.
		if (ConfigHelper.isLoginStatusWhite(this)) {
			if ("1".equals((LoginActivity
					.getLoginStyle(RegistIdentifyPhoneActivity.this)))) {
				setStatusBarIconDark(true);
			} else {
				setStatusBarIconDark(false);
			}
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		try {
			// Any exception in this config chain is caught below, and the default layout is used.
			Login login = ConfigProvider.getInstance(this).getConfig().getBase_setting().getLogin();
			if (null != login) {
				loginStyle = login.getStyle();
				if (loginStyle.equals("1")) {
					// Only this layout has the extra label and divider views, so they are looked
					// up here and nowhere else.
					setContentView(R.layout.activity_regist_nobg);
					llPhone = findViewById(R.id.ll_phone);
					tvPhone = findViewById(R.id.tv_phone);
					phoneDivider = findViewById(R.id.v_edit_num);
					codeLine = findViewById(R.id.line_edit_code);
					mobileDivider = findViewById(R.id.v_edit_nnum);
					checkDivider = findViewById(R.id.v_edit_code);
				} else {
					setContentView(R.layout.activity_regist);
				}
			} else {
				setContentView(R.layout.activity_regist);
			}
		} catch (Exception e) {
			e.printStackTrace();
			setContentView(R.layout.activity_regist);
		}
		setSlideBack();
		// Binding must come after setContentView so the @BindView fields point into whichever
		// layout was chosen.
		ButterKnife.bind(this);

		// The check avoids registering twice; onDestroy unregisters. While registered, the bus
		// delivers CountryDetailEntity and ChangeVerifyCodeEvent to the onEvent methods.
		if (!MyApplication.getBus().isRegistered(this))
			MyApplication.getBus().register(this);
		verifyType = VerifyTypeHelper.getVerifyType();

		// setupViews needs the bound views and loginStyle, and it sets countryMode and the length
		// filters before the text watchers are attached.
		setupViews();

		bindInputListeners();

		// The loading view stays up until the captcha response dismisses it, or until onFail
		// replaces it with a retry view.
		loadingView.showLoading(false);
		// 初始化请求图形验证码
		getAllowOpenImageVerify_v5("");
		// Runs after setupViews, so the hints and input type match verifyType and loginStyle.
		updateHintsForType();
	}

	@OnClick({R.id.rl_finish, R.id.tv_service, R.id.tv_privacy,
			R.id.iv_isselect_privacy_register, R.id.next,
			R.id.rl_select_country})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next:
				// The button only becomes clickable once input rules are met, but privacy consent
				// is checked here at click time; without it a toast is shown and nothing is sent.
				if (privacyAgreed) {
					submitPhone();
				} else {
					ToastUtil.getInstance().show(activityContext,
							"尚未同意《服务条款》和《隐私政策》");
				}
				break;
			case R.id.rl_finish:
				finish();
				break;
			case R.id.rl_select_country:
				// The picked country comes back through the event bus as a CountryDetailEntity,
				// not as an activity result.
				startActivity(new Intent(this, SelectCountryActivity.class));
				break;
			case R.id.tv_service:
				AgreementHelper.openService(activityContext);
				break;
			case R.id.tv_privacy:
				AgreementHelper.openPrivacy(activityContext);
				break;
			case R.id.iv_isselect_privacy_register:
				// The flag and the icon always change together, so the icon shows the current
				// consent state.
				if (privacyAgreed) {
					privacyAgreed = false;
					iv_isselect_privacy
							.setImageResource(R.mipmap.ic_privacy_noselected);
				} else {
					privacyAgreed = true;
					iv_isselect_privacy
							.setImageResource(R.mipmap.ic_privacy_selected);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public final void setupViews() {
		tv_des_privacy.setText("阅读并同意");
		GifBgHelper.load(givBg);
		// The next button starts out not clickable; only the text watchers in bindInputListeners
		// turn it on.
		next.setClickable(false);
		requestHelper = new RequestHelper<SimpleReplyEntity>();
		tipDialog = new ConfirmDialog(this.activityContext);
		countryMode = AppSettings.getInstance().getCountryMode();
		// Country mode hides the plain phone field, and in style "1" also its label row and
		// divider, and shows the country rows instead.
		if (countryMode == 1) {
			etPhone.setVisibility(View.GONE);
			if (loginStyle.equals("1")) {
				llPhone.setVisibility(View.GONE);
				phoneDivider.setVisibility(View.GONE);
			}
			rl_select_country.setVisibility(View.VISIBLE);
			rl_national_phone.setVisibility(View.VISIBLE);
			tv_country.setText(AppSettings.getInstance().getDefaultCountry());
			tv_country_code.setText(AppSettings.getInstance().getDefaultCountryCode());
			// The shown prefix keeps its '+', while countryCode drops it: a default of "+852"
			// becomes "852".
			if (!StringUtils.isEmpty(AppSettings.getInstance().getDefaultCountryCode())) {
				countryCode = AppSettings.getInstance().getDefaultCountryCode().replace("+", "");
			}
			// Both phone fields get the same maximum length, taken from the country code, so
			// switching fields never loosens the limit.
			InputFilter[] filters = {
					new InputFilter.LengthFilter(PhoneUtils.getMaxLength(AppSettings
							.getInstance().getDefaultCountryCode()))};
			etPhone.setFilters(filters);
			mPhoneEditText.setFilters(filters);
		} else {
			etPhone.setVisibility(View.VISIBLE);
			rl_select_country.setVisibility(View.GONE);
			rl_national_phone.setVisibility(View.GONE);
			if (loginStyle.equals("1")) {
				tvPhone.setVisibility(View.VISIBLE);
				codeLine.setVisibility(View.GONE);
				mobileDivider.setVisibility(View.GONE);
			}
			// Outside country mode the limit comes from PhoneUtils.DEFAULT_COUNTRY_CODE, and
			// countryCode keeps its initial default.
			InputFilter[] filters = {
					new InputFilter.LengthFilter(PhoneUtils.getMaxLength(
							PhoneUtils.DEFAULT_COUNTRY_CODE))};
			etPhone.setFilters(filters);
			mPhoneEditText.setFilters(filters);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityHelper.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(this);
	}

	/**
	 * This is a bus event from SelectCountryActivity. It updates the shown prefix, countryCode and
	 * the length limit of both phone fields. An empty prefix leaves the previous countryCode and
	 * limit unchanged.
	 */
	public void onEvent(CountryDetailEntity entity) {
		if (entity != null) {
			tv_country.setText(entity.getCountry());
			String mobile_prefix = entity.getMobile_prefix();
			tv_country_code.setText(mobile_prefix);
			if (!StringUtils.isEmpty(mobile_prefix)) {
				countryCode = mobile_prefix.replace("+", "");
				InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtils.getMaxLength(mobile_prefix))};
				etPhone.setFilters(filters);
				mPhoneEditText.setFilters(filters);
			}
		}
	}

	/**
	 * Checks run in order (empty, then invalid for countryCode, then missing captcha); the first
	 * one that fails shows a warning and returns without sending.
	 */
	public final void submitPhone() {
		if (countryMode == 1) {
			phone = mPhoneEditText.getText().toString().trim();
		} else {
			phone = etPhone.getText().toString().trim();
		}
		if (StringUtils.isEmpty(phone)) {
			mWarningView
					.showWarning(getResources().getString(R.string.input_phone));
			return;
		}
		if (!PhoneUtils.isValidPhone(countryCode, phone)) {
			// Validation always goes through PhoneUtils.isValidPhone; only the warning text
			// changes with verifyType.
			if (verifyType == 0) {
				mWarningView.showWarning(getString(R.string.mobile_num_no_full));
			} else {
				mWarningView.showWarning(getString(R.string.mail_num_no_full));
			}
			return;
		}
		// Only checks that a captcha was typed; whether it is right is decided by the server when
		// the code is sent.
		if (imageVerifyOpen == 1) {
			if (StringUtils.isEmpty(et_check.getText().toString())) {
				mWarningView
						.showWarning(getResources().getString(R.string.input_image_code));
				return;
			}
		}

		// With a prefix, the value sent joins prefix and number with a space: "+86" and "5550100"
		// become "+86 5550100". This same string is passed on as regist_phone.
		if (StringUtils.isEmpty(tv_country_code.getText().toString())) {
			sendVerifyCode(phone);
		} else {
			sendVerifyCode(tv_country_code.getText().toString() + " " + phone);
		}
	}

	public final void sendVerifyCode(final String phone) {
		// Read at send time; it is empty when captcha is off, and is still sent.
		String code = et_check.getText().toString();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activityContext);
			progressDialog.setMessage(getString(R.string.sending));
		}
		// Verify type 0 sends phone, captcha, type 0 and sessKey through Retrofit; any other type
		// uses requestHelper, which is not given sessKey.
		if (verifyType == 0) {
			progressDialog.show();
			Map<String, Object> params = new HashMap<>();
			params.put("phone", phone);
			params.put("code", code);
			params.put("type", 0);
			params.put("sessKey", sessKey);
			ApiClient.create(LoginService.class).sendVerifyCode(params).enqueue(
					new QfCallback<BaseEntity<String>>() {
						@Override
						public void onSuc(BaseEntity<String> entity) {
							try {
								// Only ret 0 moves on to the code-entry screen, carrying the full
								// prefixed string.
								if (entity.getRet() == 0) {
									Intent intent = new Intent(RegistIdentifyPhoneActivity.this,
											RegistFillCodeActivity.class);
									intent.putExtra("regist_phone", phone);
									startActivity(intent);
								}
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onOtherRet(BaseEntity<String> entity, int ret) {
							String tipText = entity
									.getText();
							// Ret 705 opens the confirm dialog, using a built-in message when the
							// server text is empty; its confirm button goes to login and finishes
							// this screen.
							if (ret == 705) {
								if (StringUtils
										.isEmpty(tipText)) {
									tipText = "该手机已被注册";
								}
								tipDialog.showInfo(
										tipText, "前去登录", "取消");
								tipDialog.getCancelButton()
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														tipDialog.dismiss();
													}
												});
								tipDialog.getConfirmButton()
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(
															View view) {
														startLoginActivity();
														finish();
                                                        tipDialog.dismiss();
													}


												});
								// Whichever button closes the dialog, dismissing it fetches a new
								// captcha and clears both phone fields and the captcha field.
								tipDialog
										.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialogInterface) {
												requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
												mPhoneEditText.setText("");
												etPhone.setText("");
												et_check.setText("");

											}
										});
							} else if (ret != 1009) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										RegistIdentifyPhoneActivity.this);
								builder.setMessage(tipText);
								alertDialog = builder.create();
								alertDialog.show();
								dismissHandler.sendEmptyMessageDelayed(1,
										2000);
								requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
								et_check.setText("");
							}
						}

						@Override
						public void onFail(Call<BaseEntity<String>> call, Throwable t, int ret) {

						}

						@Override
						public void onAfter() {
							// The dialog was shown before the request was enqueued; it is
							// dismissed here after the request finishes.
							progressDialog.dismiss();

						}
					});
		} else {
			requestHelper.requestVerifyCode(0, phone, code, new ResponseCallback<SimpleReplyEntity>() {
				@Override
				public void onBefore(HttpRequest request) {
					super.onBefore(request);
					// In this path the progress dialog is shown from onBefore instead of before
					// the call.
					progressDialog.show();
				}

				@Override
				public void onSuccess(SimpleReplyEntity response) {
					super.onSuccess(response);
					try {
						int ret = response.getRet();
						if (ret == 0) {
							Intent intent = new Intent(RegistIdentifyPhoneActivity.this,
									RegistFillCodeActivity.class);
							intent.putExtra("regist_phone", phone);
							startActivity(intent);
						} else {
							String tipText = response
									.getText();
							if (ret == 705) {
								if (StringUtils
										.isEmpty(tipText)) {
									tipText = "该手机已被注册";
								}
								// Unlike the Retrofit path, no dismiss listener is set: the cancel
								// button itself refreshes the captcha and clears the fields, and
								// confirm goes to login.
								tipDialog.showInfo(
										tipText, "前去登录", "取消");
								tipDialog.getCancelButton()
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
														mPhoneEditText.setText("");
														etPhone.setText("");
														et_check.setText("");
														tipDialog.dismiss();
													}
												});
								tipDialog.getConfirmButton()
										.setOnClickListener(
												new View.OnClickListener() {
													@Override
													public void onClick(
															View view) {
														startLoginActivity();
														finish();
														tipDialog.dismiss();
													}


												});

							} else {
								// Any other non-zero ret shows no message; it only fetches a new
								// captcha and clears the typed code.
								requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
								et_check.setText("");
							}
						}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAfter() {
					super.onAfter();
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 启动登陆界面
	 */
	public final void startLoginActivity() {
		// Opens the login screen with check_login set to false; the caller then finishes this
		// activity.
		Intent intent = new Intent(activityContext,
				LoginActivity.class);
		intent.putExtra("check_login",
				false);
		startActivity(intent);
	}

	/**
	 * Message 1 is the only case handled: it closes alertDialog if one exists, which gives the
	 * 2000 ms auto-close used after a failed send.
	 */
	public Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (alertDialog != null)
						alertDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	// 判断是否开启图形验证功能
	public final void getAllowOpenImageVerify_v5(String requestSessKey) {
		// The first call sends an empty key; later calls send the stored sessKey, and each
		// response supplies a new one.
		Map<String, Object> data = new HashMap<>();
		data.put("sessKey", requestSessKey);
		ApiClient.create(LoginService.class).getImageVerifyCode(data).enqueue(
				new QfCallback<BaseEntity<ImgVerifyCodeEntity>>() {

					@Override
					public void onSuc(BaseEntity<ImgVerifyCodeEntity> entity) {
						try {
							// sessKey and the open flag are replaced on every successful response,
							// so later sends use the latest key.
							sessKey = entity.getData().getSessKey();
							imageVerifyOpen = entity.getData().getOpen();
							if (imageVerifyOpen == 1) {
								rl_check.setVisibility(View.VISIBLE);
								String captcha = entity.getData().getCaptcha();
								// The captcha comes as a JPEG data URI; the prefix is removed
								// before the Base64 text is decoded into a Bitmap.
								captcha = captcha.replace("data:image/jpeg;base64,", "");
								byte[] captchaBytes = Base64.decode(captcha, Base64.DEFAULT);
								Bitmap captchaBitmap = BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.length);
								imv_check.setImageBitmap(captchaBitmap);
								// Tapping the image fetches a new captcha using the current
								// sessKey.
								imv_check.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
									}
								});
							} else {
								// When the open flag is not 1 the captcha row is hidden, and
								// submitPhone and the watchers then skip the captcha requirement.
								rl_check.setVisibility(View.GONE);
							}
							loadingView.dismissLoadingView();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onOtherRet(BaseEntity<ImgVerifyCodeEntity> entity, int ret) {
						// A non-zero ret only hides the loading view; sessKey and imageVerifyOpen
						// keep their earlier values.
						loadingView.dismissLoadingView();

					}

					@Override
					public void onAfter() {

					}

					@Override
					public void onFail(Call<BaseEntity<ImgVerifyCodeEntity>> call, Throwable t, int ret) {
						try {
							if (loadingView != null) {
								// On network failure the loading view becomes a retry screen; a
								// tap repeats the captcha request with the current sessKey.
								loadingView.showFailed(false, ret);
								loadingView
										.setOnFailedClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();

						}

					}
				});
	}

	/**
	 * Static helper that calls getAllowOpenImageVerify_v5 on the given activity; the anonymous
	 * listeners and callbacks use it to refresh the captcha.
	 */
	public static void requestImageVerify(RegistIdentifyPhoneActivity registIdentifyPhoneActivity, String sessKey) {
		registIdentifyPhoneActivity.getAllowOpenImageVerify_v5(sessKey);
	}

	/**
	 * Sets the title, field hint, button text and keyboard type from verifyType; the hint text
	 * also depends on loginStyle.
	 */
	public final void updateHintsForType() {
		if (verifyType == 0) {
			tvTitle.setText(String.format("输入%s", getString(R.string.verify_phone)));
			if (loginStyle.equals("1")) {
				etPhone.setHint(getString(R.string.input_phone));
			} else {
				etPhone.setHint(getString(R.string.verify_phone));
			}
			next.setText(String.format("获取%s验证码", getString(R.string.sms)));
			etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			tvTitle.setText(String.format("输入%s", getString(R.string.verify_mail)));
			if (loginStyle.equals("1")) {
				// In style "1" the field label is relabelled for email; other styles have no such
				// label.
				tvPhone.setText("邮箱");
				etPhone.setHint("请输入邮箱");
			} else {
				etPhone.setHint(getString(R.string.verify_mail));
			}
			next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
			etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
	}

	/**
	 * Bus event that fetches a new captcha with the current sessKey and clears whatever was typed.
	 */
	public void onEvent(ChangeVerifyCodeEvent event) {
		requestImageVerify(RegistIdentifyPhoneActivity.this, sessKey);
		et_check.setText("");
	}

	/**
	 * Three watchers keep the next button's clickable state in line with the inputs; they only
	 * change clickability, while privacy consent is checked in onClick.
	 */
	public final void bindInputListeners() {
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The button is clickable when this field has non-blank text and either captcha is
				// off or the captcha field has text.
				if (editable.toString().trim().length() > 0) {
					if (imageVerifyOpen == 1) {
						if (et_check.getText().toString().length() > 0) {
							next.setClickable(true);
						} else {
							next.setClickable(false);
						}
					} else {
						next.setClickable(true);
					}
				} else {
					next.setClickable(false);
				}
			}
		});
		et_check.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				int checkLength = editable.toString().trim().length();
				int mobileLength = mPhoneEditText.getText().toString().length();
				int phoneLength = etPhone.getText().toString().length();
				// This watcher checks both phone fields, since either may be the visible one. With
				// captcha open, typing "ab" while etPhone holds "5550100" makes next clickable;
				// clearing the captcha makes it not clickable again.
				if ((checkLength > 0 && phoneLength > 0) || (checkLength > 0 && mobileLength > 0) || imageVerifyOpen == 0) {
					next.setClickable(true);
				} else {
					next.setClickable(false);
				}
			}
		});

		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().trim().length() > 0) {
					if (imageVerifyOpen == 1) {
						if (et_check.getText().toString().length() > 0) {
							next.setClickable(true);
						} else {
							next.setClickable(false);
						}
					} else {
						next.setClickable(true);
					}
				} else {
					next.setClickable(false);
				}
			}
		});
		// Focus highlighting is wired only for style "1", the only layout that has the dividers. A
		// focused field's divider uses color_4c9ee8, and an unfocused one uses the unselected
		// divider colour.
		if (loginStyle.equals("1")) {
			mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						mobileDivider.setBackgroundColor(getResources().getColor(R.color.color_4c9ee8));
					} else {
						mobileDivider.setBackgroundColor(
								getResources().getColor(R.color.color_divider_unselected));
					}
				}
			});
			et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						checkDivider.setBackgroundColor(getResources().getColor(R.color.color_4c9ee8));
					} else {
						checkDivider.setBackgroundColor(
								getResources().getColor(R.color.color_divider_unselected));
					}
				}
			});
			etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_4c9ee8));
					} else {
						phoneDivider.setBackgroundColor(
								getResources().getColor(R.color.color_divider_unselected));
					}
				}
			});
		}
	}
}
