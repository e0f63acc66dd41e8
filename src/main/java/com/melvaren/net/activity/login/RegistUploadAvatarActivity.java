/*
 * Runs the registration step where a new user picks an avatar and sends it to the server. On start
 * it loads a gender-based list of default avatars from the server and, when the intent carries a
 * third-party avatar URL, downloads that image too; the slot grid is laid out by how many avatars
 * came back. A choice may be a server URL, a bundled resource URI or a local file from the camera
 * or album after rotation and cropping, and each ends up in the shared fields avatarUrl and
 * selectedAvatarPath. Uploading first asks for storage permission. Then an http path goes straight
 * to updateAvatar, a resource is first written to a file on a worker thread, and a local file goes
 * to UpLoadService, whose UploadAvatarEvent comes back over the bus to trigger updateAvatar;
 * success refreshes cached user data and image caches and leaves the page.
 */
package com.melvaren.net.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.melvaren.net.MainTabActivity;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.activity.My.CropImageActivity;
import com.melvaren.net.activity.photo.PhotoActivity;
import com.melvaren.net.activity.publish.camera.CameraConfig;
import com.melvaren.net.base.BaseActivity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.ResultCallback;
import com.melvaren.net.entity.login.UserDefaultAvatarEntity;
import com.melvaren.net.entity.login.v5_0.NewUserInfoEntity;
import com.melvaren.net.service.UpLoadService;
import com.melvaren.net.wedgit.Button.VariableStateButton;

import com.yanzhenjie.permission.RequestExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import okhttp3.Request;
import app.net.api.UserApi;
import lib.app.base.api.UserInfoApi;
import lib.app.base.config.AppPaths;
import app.http.HttpDownloader;
import lib.app.core.event.publish.UploadAvatarEvent;
import lib.app.base.event.avatar.UserAvatarChangedEvent;
import lib.app.base.util.AdCache;
import lib.app.base.util.AdUtils;
import lib.app.base.util.CameraUtils;
import lib.app.core.util.FileUtils;
import lib.app.base.util.ImageUtils;
import lib.app.base.util.UriUtils;
import lib.app.base.widget.dialog.PickerDialog;
import lib.common.account.UserStore;
import lib.common.account.user.UserDataUtils;
import lib.common.image.ImageLoader;
import lib.core.net.ApiClient;
import lib.core.util.AppUtils;
import lib.base.util.Logger;
import app.common.util.StringUtils;
import framework.base.util.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 注册-上传头像页
 */
public class RegistUploadAvatarActivity extends BaseActivity {

    /**
     * Slot images bound by ButterKnife in initData; each icon_avatar*_st beside them is the
     * selection mark for that slot, and onClick keeps exactly one mark visible after any slot tap.
     */
    @BindView(R.id.icon_avatar)
    public SimpleDraweeView icon_avatar;
    @BindView(R.id.icon_avatar1_st)
    public ImageView icon_avatar1_st;
    @BindView(R.id.icon_avatar2)
    public SimpleDraweeView icon_avatar2;
    @BindView(R.id.icon_avatar2_st)
    public ImageView icon_avatar2_st;
    @BindView(R.id.icon_avatar3)
    public SimpleDraweeView icon_avatar3;
    @BindView(R.id.icon_avatar3_st)
    public ImageView icon_avatar3_st;
    @BindView(R.id.icon_avatar4)
    public SimpleDraweeView icon_avatar4;
    @BindView(R.id.icon_avatar4_st)
    public ImageView icon_avatar4_st;
    /**
     * Third slot used by the four-image row (ll_four_img), while icon_avatar3 is the third slot of
     * the three-image layout; both map to list position 2.
     */
    @BindView(R.id.icon_avatar3_twoline)
    public SimpleDraweeView icon_avatar3_twoline;
    @BindView(R.id.icon_avatar3_twoline_st)
    public ImageView icon_avatar3_twoline_st;
    @BindView(R.id.rl_avatar1)
    public RelativeLayout rl_avatar1;
    @BindView(R.id.rl_avatar2)
    public RelativeLayout rl_avatar2;
    @BindView(R.id.rl_avatar3)
    public RelativeLayout rl_avatar3;
    @BindView(R.id.rl_step_over)
    public RelativeLayout rl_step_over;
    /**
     * Holds the third and fourth slots; shown only when the server returns four or more avatars.
     */
    @BindView(R.id.ll_four_img)
    public LinearLayout ll_four_img;
    /**
     * Container of the shuffle button; visible only when more than four avatars came back, and
     * resolveAvatarPath reads this visibility to decide whether slot positions go through
     * randomIndexes.
     */
    @BindView(R.id.ll_change)
    public LinearLayout ll_change;
    @BindView(R.id.btn_finish_regist)
    public VariableStateButton btn_finish_regist;
    @BindView(R.id.tv_local)
    public TextView tv_local;

    /**
     * Album-or-camera chooser; its two views get fresh click listeners each time the camera button
     * is tapped.
     */
    public PickerDialog pickerDialog;
    public String avatarUrl;//选中的头像地址
    /**
     * Path handed to the upload flow. It is copied from avatarUrl (or a random list entry) just
     * before checkPermissionAndUpload, and its prefix picks the route: "http", "res", or anything
     * else treated as a local file.
     */
    public String selectedAvatarPath;
    /**
     * Time of the last back press that started an upload; 0 at start, so the first press always
     * counts as more than 2000 ms ago.
     */
    public long lastBackPressTime;
    public int gender;//性别
    /**
     * Spinner shown when upload starts; dismissed on every end of the flow: worker failure, empty
     * path, service failure event, or updateAvatar completing.
     */
    public ProgressDialog progressDialog;
    public int defaultAvatarFlag;//是否是默认头像
    /**
     * Third-party avatar URL from the intent extra "THIRD_AVATER"; when non-empty,
     * loadDefaultAvatars downloads it and shows it in the first slot.
     */
    public String thirdAvatar;
    /**
     * Registration type from the intent; when non-empty, the server list still fills avatarUrls
     * but the slot layout is not changed and defaultAvatarFlag becomes 0.
     */
    public String registType;
    /**
     * Avatar entries from the server, raw as returned; UrlUtils.toUrl is applied when shown or
     * resolved. Starts empty so size checks before the response see zero.
     */
    public List<String> avatarUrls = new ArrayList<>();
    /**
     * Slot position (0 to 3) chosen last, kept across shuffles so the same slot's new image
     * becomes avatarUrl.
     */
    public int selectedIndex = 0;
    /**
     * Settings prompt for permanently denied storage permission, built once and reused.
     */
    public AlertDialog storageDialog;
    //随机四个不同下标
    public List<Integer> randomIndexes;
    //保存默认头像任务
    public Runnable saveAvatarTask = new Runnable() {
        @Override
        public void run() {
            FileOutputStream out = null;
            try {
                // Each directory is created with a single-level mkdir when missing, then the temp
                // directory is emptied and any old avatar file deleted, so the PNG below is
                // written to a fresh file.
                File rootDir = new File(AppPaths.ROOT_DIR);
                if (!rootDir.exists()) {
                    rootDir.mkdir();
                }
                File cacheDir = new File(AppPaths.CACHE_DIR);
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                File tempDir = new File(AppPaths.TEMP_DIR);
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                FileUtils.clearDirectory(new File(AppPaths.TEMP_DIR));
                File avatarFile = new File(AppPaths.AVATAR_PATH);
                if (avatarFile.exists()) {
                    avatarFile.delete();
                }
                out = new FileOutputStream(AppPaths.AVATAR_PATH);
                Bitmap bitmap;
                // gender 1 selects the male image; every other value, including the default 2 when
                // the extra is missing, selects the female one.
                if (gender == 1) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_avatar_male);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_avatar_female);
                }
                // PNG is lossless, so Bitmap.compress ignores the quality argument of 80 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
                // After this the path is a local file, so the handler passes it to the upload
                // service instead of rejecting it as a "res" path.
                selectedAvatarPath = AppPaths.AVATAR_PATH;
                // Sent from the worker thread; the handler was created during activity
                // construction, so the message is handled on that thread's looper.
                uploadHandler.sendEmptyMessage(1002);
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                // Only the spinner is closed on failure; selectedAvatarPath keeps its "res" value
                // and no message is sent.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    // Runs whether or not writing succeeded, closing the stream and logging
                    // whether the avatar file exists.
                    Logger.log("saveBitmap", "File addGroupMembers Success===>" + new File(AppPaths.AVATAR_PATH).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Message 1002 is the single step that hands a local avatar file to UpLoadService; it comes
     * from saveAvatarTask or directly from checkPermissionAndUpload.
     */
    public Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1002) {
                // An empty path, or a "res" path that was never turned into a file, cannot be
                // uploaded; the user is told to pick again and the spinner closes.
                if (TextUtils.isEmpty(selectedAvatarPath) || selectedAvatarPath.startsWith("res")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activityContext, "上传头像失败，请重新重新选择照片", Toast.LENGTH_SHORT).show();
                } else {
                    // The path is stored application-wide before the service starts. The
                    // "from_type" value "type_regist" is what onEvent matches when the service
                    // reports back.
                    MyApplication.setInit_avatar_path(selectedAvatarPath);
                    Intent intent = new Intent(activityContext, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("from_type", "type_regist");
                    intent.putExtra("INIT_AVATAR", 8);
                    startService(intent);
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    @Override
    public void preInit() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Layout must be set before ButterKnife.bind, and the bus registration here is paired with
        // the unregister in onDestroy so onEvent receives upload results.
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlideBack();
        MyApplication.getBus().register(this);
        initView();
    }

    public final void initView() {
        // Intent extras are read before loadDefaultAvatars, which depends on gender, thirdAvatar
        // and registType.
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        thirdAvatar = getIntent().getStringExtra("THIRD_AVATER");
        registType = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像");
        progressDialog.setCanceledOnTouchOutside(false);
        pickerDialog = new PickerDialog(activityContext);
        try {
            // Tints the label with the skin's main color; any failure from the skin helper is
            // logged and the default color stays.
            tv_local.setTextColor(ConfigHelper.getColorMainInt(activityContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加载头像
        loadDefaultAvatars();
    }


    /**
     * Slot taps update the mark and avatarUrl; shuffle redraws the four-image row; finish, step
     * over and the camera button start upload or picking.
     */
    @OnClick({R.id.rl_avatar1, R.id.rl_avatar2, R.id.rl_avatar3, R.id.rl_step_over, R.id.ll_change_regist,
            R.id.icon_avatar3_twoline, R.id.icon_avatar4, R.id.btn_finish_regist, R.id.btn_camera_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each slot case hides the other marks, resolves that position to avatarUrl and
            // records selectedIndex for later shuffles.
            case R.id.rl_avatar1:
                icon_avatar1_st.setVisibility(View.VISIBLE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.GONE);
                avatarUrl = resolveAvatarPath(0);
                selectedIndex = 0;
                break;
            case R.id.rl_avatar2:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.VISIBLE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.GONE);
                avatarUrl = resolveAvatarPath(1);
                selectedIndex = 1;
                break;
            case R.id.rl_avatar3:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.VISIBLE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.GONE);
                avatarUrl = resolveAvatarPath(2);
                selectedIndex = 2;
                break;
            case R.id.icon_avatar3_twoline:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.VISIBLE);
                icon_avatar4_st.setVisibility(View.GONE);
                // Same list position as rl_avatar3: the four-image row reuses index 2 for its
                // third slot.
                avatarUrl = resolveAvatarPath(2);
                selectedIndex = 2;
                break;
            case R.id.icon_avatar4:
                icon_avatar1_st.setVisibility(View.GONE);
                icon_avatar2_st.setVisibility(View.GONE);
                icon_avatar3_st.setVisibility(View.GONE);
                icon_avatar3_twoline_st.setVisibility(View.GONE);
                icon_avatar4_st.setVisibility(View.VISIBLE);
                avatarUrl = resolveAvatarPath(3);
                selectedIndex = 3;
                break;
            case R.id.ll_change_regist:
                // Four distinct positions are drawn into a new list; pickRandomIndex can only
                // return while avatarUrls has more entries than randomIndexes already holds, so at
                // least four avatars are needed.
                randomIndexes = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    randomIndexes.add(pickRandomIndex());
                }
                showAvatar(avatarUrls.get(randomIndexes.get(0)), icon_avatar);
                showAvatar(avatarUrls.get(randomIndexes.get(1)), icon_avatar2);
                showAvatar(avatarUrls.get(randomIndexes.get(2)), icon_avatar3_twoline);
                showAvatar(avatarUrls.get(randomIndexes.get(3)), icon_avatar4);
                // Keeps the selected slot but takes its new image, e.g. selectedIndex 1 with
                // randomIndexes [5, 2, 0, 3] makes avatarUrl the entry at position 2.
                avatarUrl = avatarUrls.get(randomIndexes.get(selectedIndex));
                break;
            case R.id.btn_finish_regist:
                // The avatar chosen now, a tapped slot or a cropped photo, is what gets uploaded.
                selectedAvatarPath = avatarUrl;
                checkPermissionAndUpload();
                break;
            case R.id.rl_step_over:
                // Skipping still uploads an avatar: with a server list of, say, 5 entries,
                // nextInt(5) gives a position from 0 to 4 and that raw entry is used.
                if (avatarUrls != null && avatarUrls.size() != 0) {
                    // 从头像里面随机挑一张
                    selectedAvatarPath = avatarUrls.get(new Random().nextInt(avatarUrls.size()));
                } else {
                    // Without a server list, a non-empty registType first resets avatarUrl to the
                    // bundled default "res" URI without redrawing it, so the upload writes that
                    // resource to a file.
                    if (!StringUtils.isEmpty(registType)) {
                        setDefaultAvatar(true);
                    }
                    selectedAvatarPath = avatarUrl;
                }
                // Skipping always marks the avatar as a default one in the updateAvatar request.
                defaultAvatarFlag = 1;
                checkPermissionAndUpload();
                break;
            case R.id.btn_camera_regist:
                // Listeners are set after show, on the dialog's album and camera views; each
                // closes the dialog before starting its own flow.
                pickerDialog.show();
                pickerDialog.getAlbumView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerDialog.dismiss();
                        openPhotoPicker();
                    }
                });
                pickerDialog.getCameraView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerDialog.dismiss();
                        checkCameraPermission();
                    }
                });
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // An open picker absorbs the back press.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
            return;
        }
        // The first press, or one more than 2000 ms after the last counted press, starts an upload
        // of the current avatar; e.g. presses at t and t+1500 ms upload once and then finish.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            selectedAvatarPath = avatarUrl;
            checkPermissionAndUpload();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Reply from UpLoadService over the bus; events from other upload sources are ignored by the
     * from-type check. On success the URL the service returned is sent to updateAvatar.
     */
    public void onEvent(UploadAvatarEvent event) {
        if ("type_regist".equals(event.getFromType())) {
            if (event.isSuccess()) {
                uploadAvatar(event.getUrl());
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 2040 is the camera permission request from checkCameraPermission; a grant opens the
            // camera directly.
            case 2040:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
                break;
            // On a grant for request 233 the camera permission check runs again.
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraPermission();
                }
                break;
        }
    }

    public final void checkPermissionAndUpload() {
        // AndPermission asks for both storage permissions at once; showRationale hands its
        // executor to a dialog so the user decides whether the request continues.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new com.yanzhenjie.permission.Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor rationale) {
                        showPermissionRationale(rationale);
                    }
                }).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The spinner shows before branching. An "http" path is already on the server and
                // only needs updateAvatar. A "res" path is first written to a file. Anything else
                // goes to the handler, which takes a local file to the upload service and turns an
                // empty path away with a toast.
                progressDialog.show();
                // Empty paths also go to the handler so the same toast and spinner dismissal
                // apply.
                if (!TextUtils.isEmpty(selectedAvatarPath)) {
                    if (selectedAvatarPath.startsWith("http")) {
                        uploadAvatar(selectedAvatarPath);
                    } else if (selectedAvatarPath.startsWith("res")) {
                        new Thread(saveAvatarTask).start();
                    } else {
                        uploadHandler.sendEmptyMessage(1002);
                    }
                } else {
                    uploadHandler.sendEmptyMessage(1002);
                }
            }
        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // A permission denied with "don't ask again" can only be turned on in system
                // settings, so that case gets the settings dialog instead of a toast.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activityContext, permissions)) {
                    showStoragePermissionDialog();
                } else {
                    Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                }
            }
        }).start();
    }

    /**
     * Retries with a fresh random position until one not yet in randomIndexes comes up; with 5
     * avatars and 3 taken, each try succeeds with chance 2/5. Recursion depth grows with unlucky
     * draws.
     */
    public final int pickRandomIndex() {
        int nextInt = new Random().nextInt(avatarUrls.size());
        if (randomIndexes.contains(nextInt)) {
            return pickRandomIndex();
        }
        return nextInt;
    }

    public final void openPhotoPicker() {
        // The shared selection list is cleared so that result 2020 in onActivityResult reads this
        // pick at position 0.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(activityContext, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);//不需要拍照功能
        intent.putExtra("PHOTO_NUM", 1);//只选一张
        startActivityForResult(intent, 2020);
    }

    public final void loadDefaultAvatars() {
        // The loading view is dismissed by whichever request callback finishes, so with two
        // requests the first to return hides it.
        if (loadingView != null) {
            loadingView.showLoading();// 正在加载视图
        }
        if (!StringUtils.isEmpty(thirdAvatar)) {
            //第三方显示
            HttpDownloader.getInstance().download(thirdAvatar, AppPaths.DOWNLOAD_DIR, new ResultCallback() {
                @Override
                public void onError(Request call, Exception e, int id) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    setDefaultAvatar(false);
                }

                @Override
                public void onSuccess(Object obj) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    String downloadedPath = (String) obj;
                    avatarUrl = downloadedPath;
                    ImageUtils.loadInto(icon_avatar, Uri.fromFile(new File(downloadedPath)));
                }
            });
        }
        // Requests the default avatars for the current gender; onAfter hides loading, and both
        // failure callbacks fall back to the bundled default image.
        ApiClient.create(UserApi.class).getInitAvatar(gender).enqueue(new QfCallback<BaseEntity<UserDefaultAvatarEntity.Data>>() {
            @Override
            public void onAfter() {
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onFail(retrofit2.Call<BaseEntity<UserDefaultAvatarEntity.Data>> call, Throwable t, int tag) {
                setDefaultAvatar(false);// 默认头像显示
            }

            @Override
            public void onOtherRet(BaseEntity<UserDefaultAvatarEntity.Data> data, int tag) {
                setDefaultAvatar(false);// 默认头像显示

            }

            @Override
            public void onSuc(BaseEntity<UserDefaultAvatarEntity.Data> data) {
                // The list is replaced even when registType is set, so step-over and shuffle still
                // see the server avatars in that case.
                avatarUrls = data.getData().getAvatars();
                String register_text = data.getData().getRegister_text();
                // A non-empty server text replaces the finish button label.
                if (register_text != null && !"".equals(register_text)) {
                    btn_finish_regist.setText(register_text);
                }
                if (StringUtils.isEmpty(registType)) {
                    // Slot layout follows the count: 1 shows one slot, 2 two, 3 the three-slot row
                    // with icon_avatar3, 4 the first two plus the four-image row, and more than 4
                    // also shows the shuffle button. Each case preselects entry 0.
                    if (avatarUrls.size() == 1) {
                        rl_avatar2.setVisibility(View.GONE);
                        rl_avatar3.setVisibility(View.GONE);
                        ll_four_img.setVisibility(View.GONE);
                        ll_change.setVisibility(View.GONE);
                        avatarUrl = UrlUtils.toUrl(avatarUrls.get(0));
                        showAvatar(avatarUrls.get(0), icon_avatar);
                    } else if (avatarUrls.size() == 2) {
                        rl_avatar2.setVisibility(View.VISIBLE);
                        rl_avatar3.setVisibility(View.GONE);
                        ll_four_img.setVisibility(View.GONE);
                        ll_change.setVisibility(View.GONE);
                        avatarUrl = UrlUtils.toUrl(avatarUrls.get(0));
                        showAvatar(avatarUrls.get(0), icon_avatar);
                        showAvatar(avatarUrls.get(1), icon_avatar2);
                    } else if (avatarUrls.size() == 3) {
                        rl_avatar2.setVisibility(View.VISIBLE);
                        rl_avatar3.setVisibility(View.VISIBLE);
                        ll_four_img.setVisibility(View.GONE);
                        ll_change.setVisibility(View.GONE);
                        avatarUrl = UrlUtils.toUrl(avatarUrls.get(0));
                        showAvatar(avatarUrls.get(0), icon_avatar);
                        showAvatar(avatarUrls.get(1), icon_avatar2);
                        showAvatar(avatarUrls.get(2), icon_avatar3);

                    } else if (avatarUrls.size() == 4) {
                        rl_avatar2.setVisibility(View.VISIBLE);
                        rl_avatar3.setVisibility(View.GONE);
                        ll_four_img.setVisibility(View.VISIBLE);
                        ll_change.setVisibility(View.GONE);
                        avatarUrl = UrlUtils.toUrl(avatarUrls.get(0));
                        showAvatar(avatarUrls.get(0), icon_avatar);
                        showAvatar(avatarUrls.get(1), icon_avatar2);
                        showAvatar(avatarUrls.get(2), icon_avatar3_twoline);
                        showAvatar(avatarUrls.get(3), icon_avatar4);
                    } else if (avatarUrls.size() > 4) {
                        rl_avatar2.setVisibility(View.VISIBLE);
                        rl_avatar3.setVisibility(View.GONE);
                        ll_four_img.setVisibility(View.VISIBLE);
                        ll_change.setVisibility(View.VISIBLE);
                        avatarUrl = UrlUtils.toUrl(avatarUrls.get(0));
                        showAvatar(avatarUrls.get(0), icon_avatar);
                        showAvatar(avatarUrls.get(1), icon_avatar2);
                        showAvatar(avatarUrls.get(2), icon_avatar3_twoline);
                        showAvatar(avatarUrls.get(3), icon_avatar4);
                    } else {
                        setDefaultAvatar(false);
                    }
                    // A list-based choice is flagged as default; with registType set the flag is
                    // 0.
                    defaultAvatarFlag = 1;
                } else {
                    defaultAvatarFlag = 0;
                }
            }
        });
    }


    public final void checkCameraPermission() {
        try {
            // From Android 6.0 camera access needs a runtime grant, answered in
            // onRequestPermissionsResult with code 2040; older versions only need mounted external
            // storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2040);
                } else {
                    launchCamera();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    launchCamera();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure while checking or opening the camera is only logged.
            e.printStackTrace();
        }
    }


    public final void showStoragePermissionDialog() {
        if (storageDialog == null) {
            storageDialog = new AlertDialog.Builder(activityContext, R.style.Translucent_NoTitle)
                    .setMessage("上传头像需要存储权限。请去设置中开启手机存储权限以正常使用app")
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Opens the app's system settings page through AndPermission with
                            // request code 1.
                            com.yanzhenjie.permission.AndPermission.with(activityContext).runtime().setting().start(1);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                        }
                    }).create();

        }
        storageDialog.show();
    }

    public final void launchCamera() {
        // The photo comes back to onActivityResult under request code 2040 with the path in the
        // "photo_path" extra.
        CameraUtils.openCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
    }

    public final void uploadAvatar(final String path) {
        Map<String, Object> map = new HashMap<>();
        // user_id is sent as a string; avatar may be a server URL or the URL returned by the
        // upload service, and isDefaultAvatar carries defaultAvatarFlag.
        map.put("user_id", UserDataUtils.getInstance().getUserId() + "");
        map.put("avatar", path);
        map.put("isDefaultAvatar", defaultAvatarFlag);
        ApiClient.create(UserInfoApi.class).updateAvatar(map).enqueue(new QfCallback<BaseEntity<NewUserInfoEntity>>() {
            @Override
            public void onAfter() {
                // The spinner closes here for every outcome, including onOtherRet, which otherwise
                // does nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFail(retrofit2.Call<BaseEntity<NewUserInfoEntity>> call, Throwable t, int tag) {
                Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuc(BaseEntity<NewUserInfoEntity> data) {
                // Only ret 0 with data counts as success; ret 0 without data shows the server's
                // text and keeps the user on the page.
                if (data.getRet() == 0) {
                    if (data.getData() != null) {
                        MyApplication.getmSeletedImg().clear();
                        AdCache.getInstance().clear();
                        // The returned avatar URL is evicted from Fresco's memory and disk caches
                        // so screens showing it load the new image instead of a cached one.
                        Uri uri = Uri.parse(data.getData().getAvatar());
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        //清理内存和硬盘中的缓存
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        Logger.log("UploadUserAvatarEvent", "faceUrl===>" + data.getData().getAvatar());
                        // Listeners are told of the change, then the cached user info gets the new
                        // avatar and is persisted before leaving.
                        MyApplication.getBus().post(new UserAvatarChangedEvent());
                        UserDataUtils.getInstance().getUserInfo().setAvatar(data.getData().getAvatar());
                        AdUtils.refreshAd();
                        UserStore.getInstance().saveUser(UserDataUtils.getInstance().getUserInfo());//保存用户信息
                        finishActivity();
                    } else {
                        Toast.makeText(RegistUploadAvatarActivity.this, data.getText(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onOtherRet(BaseEntity<NewUserInfoEntity> data, int tag) {
            }
        });
    }

    public final void finishActivity() {
        // The main tab screen opens only for a logged-in user; the page closes either way.
        if (AppUtils.isLoggedIn()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }

    public final void showAvatar(String path, SimpleDraweeView view) {
        // Raw list entries pass through UrlUtils.toUrl before display, loaded at 300 by 300.
        ImageLoader.display(view, UrlUtils.toUrl(path), 300, 300);
    }

    //设置默认头像
    public final void setDefaultAvatar(boolean isSecondStep) {
        String uri;
        if (gender == 1) {
            //男
            uri = "res://" + activityContext.getPackageName() + "/" + R.mipmap.ic_default_avatar_male;

        } else {
            //女
            uri = "res://" + activityContext.getPackageName() + "/" + R.mipmap.ic_default_avatar_female;
        }
        avatarUrl = uri;
        // Evicting first keeps an old cached image under the same URI from being shown.
        evictImageCache(uri);
        // isSecondStep true, from the step-over path, only updates avatarUrl and leaves the first
        // slot's image as it is.
        if (!isSecondStep) {
            ImageLoader.display(icon_avatar, uri, 100, 100);
        }
    }

    /**
     * Maps a slot position to an avatar. After a shuffle, when the change button is visible,
     * positions go through randomIndexes; otherwise they index avatarUrls directly. A position past
     * the list, as when no server avatar came, keeps the avatar already set, such as the default.
     */
    public final String resolveAvatarPath(int index) {
        if (ll_change.getVisibility() == View.VISIBLE
                && randomIndexes != null && randomIndexes.size() > 0) {
            // The position is mapped through the shuffle, e.g. randomIndexes [4, 0, 2, 1] and
            // index 2 give the entry at position 2; avatarUrl is set here and again by the caller.
            return avatarUrl = UrlUtils.toUrl(avatarUrls.get(randomIndexes.get(index)));
        }
        if (index >= avatarUrls.size()) {
            return avatarUrl;
        }
        return avatarUrl = UrlUtils.toUrl(avatarUrls.get(index));
    }

    public final void showPermissionRationale(final RequestExecutor rationale) {
        new AlertDialog.Builder(activityContext, R.style.Translucent_NoTitle)
                .setMessage(getString(R.string.permission_write_external_storage))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // execute lets AndPermission go on to the system prompt; cancel below
                        // stops the request, and the user is told the next step needs the
                        // permission.
                        rationale.execute();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                        dialog.dismiss();
                        Toast.makeText(RegistUploadAvatarActivity.this, "没有权限将无法进行下一步操作", Toast.LENGTH_LONG).show();
                    }
                }).create().show();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, album or crop screens leave all state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2040:
                // Camera result: the photo path from the extra is cropped; an empty path does
                // nothing.
                String photoPath = data.getStringExtra("photo_path");
                if (!StringUtils.isEmpty(photoPath)) {
                    cropImage(Uri.parse(photoPath));
                }
                break;
            case 2020:
                // Album result: reads the first shared selection, which openPhotoPicker cleared
                // beforehand, so it is the image just picked.
                String path = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(path)) {
                    // 显示的截图界面
                    cropImage(Uri.parse(path));
                }
                break;
            case 2030:
                // 显示初始化头像 然后准备上传
                String facePath = "file://" + activityContext.getPackageName() + "/" + AppPaths.AVATAR_PATH;
                Logger.log("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                avatarUrl = AppPaths.AVATAR_PATH;
                evictImageCache(facePath);
                ImageLoader.display(icon_avatar, facePath, 100, 100);
                // Only the first slot stays visible and marked, and the flag is set to 0 because
                // the user supplied the image.
                rl_avatar2.setVisibility(View.GONE);
                rl_avatar3.setVisibility(View.GONE);
                ll_four_img.setVisibility(View.GONE);
                icon_avatar1_st.setVisibility(View.VISIBLE);
                defaultAvatarFlag = 0;
                break;
        }
    }

    /**
     * 截图
     */
    public final void cropImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
        } else {
            // EXIF rotation is applied before cropping: for a degree of 90 the image is decoded at
            // up to screen size, rotated 90 degrees and written back over the same file as JPEG at
            // quality 100, so the crop screen gets upright pixels.
            String path = UriUtils.getPathFromUri(this, uri);
            int degree = ImageUtils.readDegree(path);
            if (degree != 0) {
                File file = new File(path);
                Bitmap bmp = ImageUtils.decodeSampled(path, FileUtils.getScreenWidth(this),
                        FileUtils.getScreenHeight(this));
                Bitmap rotate = ImageUtils.rotate(bmp, degree);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    rotate.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The crop screen reports back under request code 2030.
            Intent intent = new Intent(activityContext, CropImageActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 2030);
        }
    }

    public final void evictImageCache(String uri) {
        // Used before showing a URI whose content may have changed, such as a rewritten file or a
        // default resource, so Fresco does not serve a stale copy.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri imageUri = Uri.parse(uri);
        //清理内存和硬盘中的缓存
        imagePipeline.evictFromMemoryCache(imageUri);
        imagePipeline.evictFromDiskCache(imageUri);
        imagePipeline.evictFromCache(imageUri);
    }

}
