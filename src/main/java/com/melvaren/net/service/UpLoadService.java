package com.melvaren.net.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import framework.app.util.json.JsonUtils;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.classify.entity.ClassifyQiNiuKeyEntity;
import com.melvaren.net.classify.entity.CommitResultEntity;
import com.melvaren.net.classify.entity.FieldsEntity;
import com.melvaren.net.entity.BaseResultEntity;
import com.melvaren.net.entity.common.CommonAttachEntity;
import com.melvaren.net.entity.forum.ResultPublishForumEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.js.UploadTokenEntity;
import com.melvaren.net.entity.my.AudioInfoEntity;
import com.melvaren.net.entity.my.PhotoInfoEntity;
import com.melvaren.net.entity.pai.Pai_PublishSuccessEntity;
import com.melvaren.net.entity.pai.Pai_Publish_ImagesEntity;
import com.melvaren.net.entity.pai.Pai_Upload_Parmer_Entity;
import com.melvaren.net.entity.pai.TopicEntity;
import com.melvaren.net.entity.pai.newpai.PaiNewDetailEntity;
import com.melvaren.net.entity.umeng.event.UmengPublishEventEntity;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import lib.app.core.api.ForumService;
import lib.app.core.api.GroupService;
import lib.app.core.api.PaiService;
import lib.app.core.api.UploadTokenService;
import lib.app.base.config.AppPaths;
import lib.app.core.db.DraftDbUtils;
import lib.app.core.event.group.CreateGroupEvent;
import lib.app.core.event.group.UpdateGroupEvent;
import lib.app.core.event.pai.PaiStateChangedEvent;
import lib.app.core.event.photo.PhotoUploadEvent;
import lib.app.core.event.publish.PublishForumFailedEvent;
import lib.app.core.event.publish.PublishForumSuccessEvent;
import lib.app.core.event.publish.PublishPaiFailedEvent;
import lib.app.core.event.publish.PublishPaiSuccessEvent;
import lib.app.core.event.publish.UploadAvatarEvent;
import lib.app.core.event.publish.UploadAvatarFailedEvent;
import lib.app.core.event.upload.QiNiuUploadEvent;
import lib.app.core.request.ResultRequest;
import lib.app.core.util.AtUserUtils;
import lib.app.core.util.CommonUtils;
import lib.app.core.util.ConfigProvider;
import lib.app.core.util.DeviceUtil;
import lib.app.core.util.FileSizeUtils;
import lib.app.core.util.FileUtils;
import lib.app.core.util.ImageCompressUtils;
import lib.app.core.util.JumpUtils;
import lib.app.core.util.NetworkDebugUtils;
import lib.app.core.util.PathUtils;
import lib.app.core.util.UmengUtils;
import lib.app.core.util.UploadHelper;
import lib.app.core.util.VideoUtils;
import lib.app.core.util.token.TokenCallback;
import lib.app.core.util.token.TokenRequester;
import lib.app.core.widget.dialog.CustomDialog;
import lib.base.data.DaoProvider;
import lib.common.account.user.UserDataUtils;
import lib.core.net.ApiClient;
import lib.core.util.AppUtils;
import framework.base.util.ActivityStackManager;
import lib.base.util.Logger;
import app.common.util.StringUtils;
import lib.base.util.file.VideoNameChecker;
import lib.base.util.prefs.SpUtils;
import lib.risk.agent.shell.BlackBoxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.greendao.query.QueryBuilder;
import retrofit2.Call;

/**
 * 用来处理文件上传以及发表帖子,发表本地圈等.
 */
public class UpLoadService extends IntentService {
    public final String logTag = UpLoadService.class.getSimpleName();
    /**
     * Local avatar file chosen by type 4; when it is empty, UploadAvatarFailedEvent is posted and
     * no token request is made.
     */
    public String localAvatarPath;
    /**
     * Returned from onBind; a bound client calls getService() on it to reach this instance, for
     * example to call setUploadListener before a pai upload reports progress.
     */
    public LocalBinder binder = new LocalBinder();
    /**
     * Re-read from preferences at the start of every intent, whatever its type, and used only by
     * type 6 as the file that uploadAudio sends.
     */
    public String audioRecordPath;
    /**
     * Shared by every put in this class and built in onCreate; if building the configuration
     * throws, it stays null and any later put throws a NullPointerException in its caller.
     */
    public UploadManager uploadManager;
    /**
     * Remote keys of a forum post's attachments. uploadForumPostImages clears it once the token
     * arrives, each successful PostImageUploadHandler appends one entry, and the handler that
     * makes its size equal the attachment total sorts it and builds the post content.
     */
    public List<ForumQiNiuKeyEntity> forumKeys = new ArrayList<>();
    /**
     * Photos of classify fields that finished uploading in the current run. It is cleared in
     * uploadClassifyFields once the token arrives; its size divided by the handler total is the
     * reported progress, and reaching the total triggers the field JSON.
     */
    public List<ClassifyPhotoEntity> classifyPhotos = new ArrayList<>();

    /**
     * Read from the publish_item_sending_index extra (default 0) and forwarded as arg1 or as the
     * event value of failure reports, so the receiver can match the row; a failed extras read
     * resets it to 0.
     */
    public int sendingIndex = 0;//正在发送的项在发布集合中的索引
    /**
     * CommonAttachUploadHandler appends here and compares the size with its total.
     * uploadAttachments starts a new list before each run.
     */
    public List<CommonAttachEntity> uploadedAttaches = new ArrayList<>();
    /**
     * Field rows loaded for commitResult's cid at the start of uploadClassifyFields.
     * ClassifyPhotoUploadHandler reads the same list after the last photo to build the JSON, so
     * the list has to stay as it was while uploads are in flight.
     */
    public List<FieldsInfoEntity> fieldsInfos;
    /**
     * Taken from the field_value extra. Its cid selects fields and hidden data, and the same
     * object is returned with fieldJson filled inside the classify_qiniu_key event. Type 18
     * dereferences it at once, so a missing extra throws a NullPointerException that
     * onHandleIntent turns into image_upload_fail.
     */
    public CommitResultEntity commitResult;
    /**
     * Path of the single classify image for type 10; uploadClassifyImage does nothing when it is
     * empty.
     */
    public String classifyImage;
    /**
     * Read from option_id (default 0) and used as the position of the key that
     * ClassifyImageKeyUploadHandler posts; that handler reads it when the upload completes, not
     * when it starts.
     */
    public int optionId;//选项id
    /**
     * The post body as JSON of AddImgTextEntity blocks; assigned right before publishForum, which
     * sends it and also passes it to sendForumUmengEvent.
     */
    public String content;
    /**
     * Copied onto every UploadAvatarEvent that AvatarUploadHandler posts, whether the upload
     * succeeded or failed.
     */
    public String fromType;
    /**
     * Defaults to -1 from the postid extra. publishForum and onTokenFailed look up the forum draft
     * row with it, and the success path deletes that draft.
     */
    public Long postId;//草稿箱表中的帖子主键id
    /**
     * When true, uploadForumPostImages rebuilds MyApplication's forum block list from the draft
     * database for postId before counting and uploading, instead of using the list already in
     * memory.
     */
    public boolean editFailedForum;
    /**
     * Maps an image's position in the pai item to its uploaded entity. Remote URLs are put in
     * directly by uploadPaiImages and local files by PaiImageUploadHandler; the map is complete
     * when its size equals the image count, and reading keys 0..size-1 restores the original
     * order.
     */
    public HashMap<Integer, Pai_Publish_ImagesEntity> paiImageMap = new HashMap<>();
    /**
     * Local paths of compressed videos (ending comp.mp4) sent with a forum post; publishForum
     * deletes these files after a successful publish.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    /**
     * Both coordinates default to 0 from the extras and are sent as strings, e.g. "0.0", in the
     * lat and lng parameters of forum and pai publishing.
     */
    public Double latitude;
    public Double longitude;
    /**
     * Applies to type 3 with a video path: true sends the video through compressVideo first, false
     * uploads the given file as it is.
     */
    public boolean uploadAfterCompress = false;
    /**
     * Built once in onCreate and used only to construct uploadManager.
     */
    public Configuration configuration;
    /**
     * Read from the classify_list_json preference each time publishForum runs, and sent as both
     * typeoption and typeexpiration.
     */
    public String classifyJson;
    /**
     * Attachments for type 19 from the company_params extra. Each entry's url is compressed and
     * uploaded, and the list size is the total that CommonAttachUploadHandler waits for.
     */
    public ArrayList<CommonAttachEntity> companyParams;
    public ResultRequest<BaseResultEntity> pendingResult;
    /**
     * Primary key of the pai row being published, from upload_entity_id; it is -1 when the extra
     * is absent or reading extras failed. onDestroy leaves this row's state alone because its
     * callbacks may still be running.
     */
    public long uploadEntityId = -1l;
    /**
     * User ids mentioned across all forum blocks, collected in uploadForumPostImages and sent as
     * at_uid by publishForum; null until that method has run once.
     */
    public int[] atUids;
    /**
     * Runs on the looper of the thread that creates the service, which for an Android service is
     * the main thread, so the toasts and database work below happen there even when a worker or
     * upload callback sends the message. Failure paths mostly use sendMessageDelayed with 1000 ms,
     * so their toast appears about a second after the event. Every message is logged, and codes
     * without a case are otherwise ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.info("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // Case 1103 sets the forum draft's state through DraftDbUtils with kind 0 and the
                // id carried in obj; a non-Long obj throws ClassCastException, which is caught and
                // printed.
                case 1103:
                    try {
                        long threadId = (long) msg.obj;
                        DraftDbUtils.updateDraftState(0, threadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Case 1104 is the pai counterpart with kind 1, and also posts
                // PaiStateChangedEvent; failure paths send it one second after message 3.
                case 1104:
                    try {
                        long paiId = (long) msg.obj;
                        DraftDbUtils.updateDraftState(1, paiId);
                        MyApplication.getBus().post(new PaiStateChangedEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Case 1101 arrives after a successful pai publish, delayed by timeDelaySeconds.
                // It removes the draft and every Pai_PublishEntity with that id, each together
                // with its image path rows and its video row.
                case 1101:
                    //发布成功,将草稿箱中的这一数据清掉.
                    try {
                        long paiId = (long) msg.obj;
                        Logger.info("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + paiId);
                        DraftDbUtils.deleteDraft(1, paiId);
                        QueryBuilder<Pai_PublishEntity> pai_publishEntityQueryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
                        pai_publishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id.eq(paiId));
                        List<Pai_PublishEntity> pai_publishEntities = pai_publishEntityQueryBuilder.list();
                        if (pai_publishEntities != null && !pai_publishEntities.isEmpty()) {
                            for (int i = 0; i < pai_publishEntities.size(); i++) {
                                QueryBuilder<ImagePathEntity> imagePathEntityQueryBuilder = DaoProvider.getImagePathDao().queryBuilder();
                                imagePathEntityQueryBuilder.where(ImagePathEntityDao
                                                .Properties.PaiPublish.eq(pai_publishEntities.get(i).getId()));
                                // executeDeleteWithoutDetachingEntities deletes in SQL without
                                // removing matching entities from greenDAO's identity scope; the
                                // pai row itself goes through the DAO delete below, which does
                                // remove it.
                                imagePathEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                                QueryBuilder<PublishVideoEntity> PublishVideoEntityQueryBuilder = DaoProvider.getPublishVideoDao().queryBuilder();
                                PublishVideoEntityQueryBuilder.where(PublishVideoEntityDao
                                                .Properties.Id.eq(pai_publishEntities.get(i).getVideo()));
                                PublishVideoEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoProvider.getPaiPublishDao().delete(pai_publishEntities.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Case 1102 removes a forum draft and its Forum_PublishEntity row by thread id.
                case 1102: {
                    //发布成功,将草稿箱中的这一数据清掉.
                    try {
                        long threadId = (long) msg.obj;
                        DraftDbUtils.deleteDraft(0, threadId);
                        QueryBuilder<Forum_PublishEntity> forum_publishEntityQueryBuilder = DaoProvider.getForumPublishDao().queryBuilder();
                        forum_publishEntityQueryBuilder.where(Forum_PublishEntityDao
                                        .Properties.Id.eq(threadId));
                        forum_publishEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                        Logger.info("UploadService", "Publish_Forum_Success===>>delete db data" + threadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Case 1110 shows the success toast only when arg1 is 2 and arg2 is 0;
                // submitPaiPublish sends arg1 3, so its message leads to no toast here.
                case 1110:
                    int msgCode = msg.arg1;
                    int affairCode = msg.arg2;//是否有待办未读消息
                    if (msgCode == 2) {
                        if (affairCode == 0) {
                            Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Case 14 follows a rejected forum publish by one second. It reports the current
                // sendingIndex field rather than msg.arg1, which the sender leaves at 0.
                case 14: {
                    MyApplication.getBus().post(new PublishForumFailedEvent(sendingIndex));
                    break;
                }
                // Cases 13, 12 and 9 only show toasts; case 9 is sent on forum publish network
                // failure and on token failure, and passes an empty string to
                // CommonUtils.showToast.
                case 13: {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success),
                            Toast.LENGTH_LONG).show();
                    break;
                }
                case 12: {
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                }
                case 9: {
                    CommonUtils.showToast("");
                    break;
                }
                // Case 4 posts a bare UploadAvatarEvent.
                case 4: {
                    MyApplication.getBus().post(new UploadAvatarEvent());
                    break;
                }
                // Case 1030 toasts the reply failure text from obj, or a default text when obj is
                // empty.
                case 1030: {
                    String ret = (String) msg.obj;
                    if (StringUtils.isEmpty(ret)) {
                        ret = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + ret, Toast.LENGTH_LONG).show();
                    break;
                }
                // Case 3 is the pai failure path: obj is the message and arg1 the sending index
                // passed to PublishPaiFailedEvent. With no text, e.g. from the exception path in
                // submitPaiPublish, the default text is built from the configured pai name.
                case 3: {
                    String ret = (String) msg.obj;
                    if (StringUtils.isEmpty(ret)) {
                        String paiName = ConfigHelper.getPaiName(AppUtils.getContext());

                        ret = "发布" + paiName + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), ret, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new PublishPaiFailedEvent(msg.arg1));
                    break;
                }
                // Case 2 is the forum counterpart; it posts PublishForumFailedEvent with arg1
                // before showing the toast.
                case 2: {
                    MyApplication.getBus().post(new PublishForumFailedEvent(msg.arg1));
                    String ret = (String) msg.obj;
                    Logger.info("uploadServiceHandler", "result===>" + ret);
                    if (StringUtils.isEmpty(ret)) {
                        ret = "发布帖子失败！";
                    }

                    Toast.makeText(getApplicationContext(), "" + ret, Toast.LENGTH_LONG).show();
                    break;
                }
                // Case 2104 shows server tips after a successful forum publish.
                case 2104: {
                    String tips = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
                    break;
                }
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });
    public UploadListener uploadListener;

    /**
     * The name given to super labels the worker thread IntentService uses.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
        CommonUtils.getString(R.string.upload_img_url);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        Logger.info(logTag, "onHandleIntent");
        int type = -1;
        int initAvatar = -1;
        try {
            int typeExtra = intent.getIntExtra("type", -1);
            initAvatar = intent.getIntExtra("INIT_AVATAR", -1);
            audioRecordPath = SpUtils.getInstance().getString("audio_record_path", "");
            type = typeExtra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            uploadEntityId = intent.getLongExtra("upload_entity_id", -1l);
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImage = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editFailedForum = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            postId = intent.getLongExtra("postid", -1l);
            // Both serializable casts happen in this block, so a wrong type resets uploadEntityId
            // to -1, sendingIndex to 0 and type to 0, and the intent is ignored.
            commitResult = (CommitResultEntity) intent.getSerializableExtra("field_value");
            companyParams = (ArrayList<CommonAttachEntity>) intent.getSerializableExtra("company_params");
        } catch (Exception e) {
            e.printStackTrace();
            uploadEntityId = -1l;
            sendingIndex = 0;
            type = 0;
        }
        switch (type) {
            case 5: {
                try {
                    // Only errors thrown before the token request is queued reach this catch;
                    // later failures are reported by the callbacks with the same PhotoUploadEvent
                    // type 19.
                    uploadSelectedImages();
                } catch (Exception e) {
                    PhotoUploadEvent image_upload_fail = new PhotoUploadEvent();
                    image_upload_fail.setType(19);
                    MyApplication.getBus().post(image_upload_fail);
                }
                break;
            }
            case 6: {
                try {
                    uploadAudio(audioRecordPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                try {
                    // INIT_AVATAR 8 takes the path kept by MyApplication; any other value,
                    // including the default -1, takes AppPaths.AVATAR_PATH.
                    if (initAvatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppPaths.AVATAR_PATH;
                    }
                    Logger.info("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new UploadAvatarFailedEvent("上传头像失败"));
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new UploadAvatarFailedEvent("上传头像失败"));
                }
                break;
            }
            case 7: {
                try {
                    // Concatenation turns a null path into the text "null", which is not empty, so
                    // only an empty stored path skips the upload.
                    String filePath = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(filePath)) {
                        uploadAvatar(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9: {
                try {
                    uploadForumPostImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 3: {
                String uploadVideoStr;
                try {
                    // The sending index is read again here, and the upload_video_path extra
                    // decides whether this pai item is a video.
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    uploadVideoStr = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 0;
                    uploadVideoStr = "";
                }
                try {
                    QueryBuilder<Pai_PublishEntity> pai_publishEntityQueryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
                    pai_publishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id
                                    .eq(uploadEntityId));
                    /*判断发布的是视频还是图片*/
                    Pai_PublishEntity pai_publishEntity = pai_publishEntityQueryBuilder.unique();
                    if (!TextUtils.isEmpty(uploadVideoStr)) {
                        Logger.debug("uploadItemDBId:" + uploadEntityId);
                        if (!uploadAfterCompress) {
                            publishPaiVideo(pai_publishEntity, uploadEntityId,
                                    uploadVideoStr, sendingIndex);
                        } else {
                            compressVideo(pai_publishEntity, uploadEntityId,
                                    uploadVideoStr, sendingIndex);
                        }
                    } else if (pai_publishEntity.getImagePath() != null && pai_publishEntity
                            .getImagePath().size() != 0) {
                        uploadPaiImages(pai_publishEntity, uploadEntityId,
                                sendingIndex);
                    } else {
                        // State 3 is set on the entity only in memory before the text-only submit.
                        // The 15 passed below delays the draft cleanup message by 15 seconds after
                        // success.
                        pai_publishEntity.setState(3);
                        submitPaiPublish(pai_publishEntity, "",
                                uploadEntityId, sendingIndex,
                                new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 11: {
                try {
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 10: {
                try {

                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 19: {
                try {
                    uploadAttachments();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 15: {
                try {
                    int gid = intent.getIntExtra("gid", 0);
                    String newName = intent.getStringExtra("name");
                    String newcover = intent.getStringExtra("cover");
                    String newInto = intent.getStringExtra("desc");
                    // Name, cover and desc must all be present; otherwise the method returns, the
                    // intent is finished and no group event is posted.
                    if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(newcover) || TextUtils.isEmpty(newInto)) {
                        Logger.info("UploadService", "上传群头像失败，name=" + newName + ",cover=" + newcover + ",desc=" + newInto);
                        return;
                    }
                    if (!newcover.startsWith("http://") && !newcover.startsWith("https://")) {
                        uploadGroupCover(gid, newName, newcover, newInto);
                    } else {
                        updateGroup(gid, newName, newcover, newInto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 16: {
                try {
                    int gid = intent.getIntExtra("gid", 0);

                    String newName = intent.getStringExtra("name");
                    String newcover = intent.getStringExtra("cover");
                    String newInto = intent.getStringExtra("desc");
                    if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(newcover) || TextUtils.isEmpty(newInto)) {
                        Logger.info("UploadService", "上传群头像失败，name=" + newName + ",cover=" + newcover + ",desc=" + newInto);
                        return;
                    }
                    // Same split for creating a group: a local cover goes through
                    // uploadGroupCoverNew, whose completion calls createGroup with the uploaded
                    // key.
                    if (!newcover.startsWith("http://") && !newcover.startsWith("https://")) {
                        uploadGroupCoverNew(gid, newName, newcover, newInto);
                    } else {
                        createGroup(gid, newName, newcover, newInto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 17: {
                // Types 17 and 20 hand the intent to UploadHelper with this service as context and
                // no callback.
                UploadHelper.uploadClassifyAttach(this, intent, null);
                break;
            }
            case 20: {
                UploadHelper.uploadCategoryFields(this, intent, null);
                break;
            }
            case 18: {
                try {
                    // A synchronous failure, such as a null commitResult, posts image_upload_fail.
                    uploadClassifyFields();
                } catch (Exception e) {
                    e.printStackTrace();
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("image_upload_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 解析获取图片的宽度.
     */
    public static int parseWidth(String url) {
        // Reads the digits between "width/" and "/height", e.g. ".../width/640/height/480" gives
        // 640. Text that is not a whole number makes Integer.parseInt throw NumberFormatException,
        // and a URL without "/height" makes substring throw.
        int begin = url.indexOf("width/");
        String widthText = url.substring(begin + "width/".length(), url.indexOf
                ("/height"));
        return Integer.parseInt(widthText);
    }

    /**
     * 解析获取图片的高度.
     */
    public static int parseHeight(String url) {
        // Takes everything after "height/" up to the end, so ".../width/640/height/480" gives 480;
        // any trailing text, such as a query string, makes parseInt throw.
        int begin = url.indexOf("height/");
        String heightText = url.substring(begin + "height/".length(), url.length());
        return Integer.parseInt(heightText);
    }

    /**
     * Sends the forum post for the draft row postId, using the content and atUids prepared by
     * uploadForumPostImages or PostImageUploadHandler, which must run first. A missing row only
     * logs and returns, with no failure event. The Retrofit callbacks run later: success clears
     * drafts, classify data, the selected-image list and compressed videos; rejection marks the
     * draft rejected; network failure updates the draft state and posts PublishForumFailedEvent.
     */
    public final void publishForum() {
        QueryBuilder<Forum_PublishEntity> forum_publishEntityQueryBuilder = DaoProvider.getForumPublishDao().queryBuilder();
        forum_publishEntityQueryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(postId));
        final Forum_PublishEntity forum_publishEntity = forum_publishEntityQueryBuilder.unique();
        if (forum_publishEntity == null) {
            Logger.info("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        long cid;
        // An empty classify id becomes 0, and cid is used for the classify cleanup that follows.
        if (StringUtils.isEmpty(forum_publishEntity.getCid())) {
            cid = 0l;
        } else {
            // A cid that is not a number makes Long.valueOf throw NumberFormatException out of
            // this method before any request is made.
            cid = Long.valueOf(forum_publishEntity.getCid());
        }
        final String fid = String.valueOf(forum_publishEntity.getFid());
        final String title = forum_publishEntity.getForumTitle();
        final int anonymousTag = forum_publishEntity.getAnonymous();
        classifyJson = SpUtils.getInstance().getString("classify_list_json", "");

        String blackBox = BlackBoxUtils.getBlackBox(getApplicationContext());
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);
        params.put("title", title);
        params.put("content", content);
        params.put("typeid", forum_publishEntity.getTypeid());
        params.put("sortid", forum_publishEntity.getSortid());
        params.put("typeoption", classifyJson);
        params.put("typeexpiration", classifyJson);
        // With the default extras these are sent as "0.0"; the device, MAC address and network
        // name go along with them.
        params.put("lat", String.valueOf(latitude));
        params.put("lng", String.valueOf(longitude));
        params.put("mac", DeviceUtil.getMac());
        params.put("device", DeviceUtil.getDevice());
        params.put("net", MyApplication.getNetworkName());
        params.put("product_code", "430");
        params.put("at_uid", atUids);
        params.put("black_box", blackBox);
        params.put("anonymous", anonymousTag);

        // enqueue returns at once, so onHandleIntent can finish and IntentService can stop itself
        // before these callbacks run; they still use this instance's fields and handler.
        ApiClient.create(ForumService.class).publishForum(params).enqueue(new QfCallback<BaseEntity<ResultPublishForumEntity.ResultForumEntity>>() {

            @Override
            public void onSuc(BaseEntity<ResultPublishForumEntity.ResultForumEntity> t) {
                // The analytics event is sent first and parses the same content JSON that was
                // posted.
                sendForumUmengEvent(t.getData().getTid(), forum_publishEntity, content);
                // Image-text rows saved under the classify id are deleted one by one before the
                // success event is posted.
                List<AddImgTextEntity> forumPostList = DraftDbUtils.getImgTextListByCid(cid);
                if (forumPostList != null && forumPostList.size() > 0) {
                    for (int i = 0; i < forumPostList.size(); i++) {
                        DraftDbUtils.deleteImgText(forumPostList.get(i).getId());
                    }
                }
                PublishForumSuccessEvent publish_forum = new PublishForumSuccessEvent(t.getData().getTid() + "", sendingIndex);
                Logger.info("onResponse", "发布帖子成功");
                publish_forum.setFid(fid);
                publish_forum.setTitle(title);
                MyApplication.getBus().post(publish_forum);
                // Draft cleanup runs in this order: the forum draft, then its classify and hidden
                // classify data, then DraftDbUtils.onForumPublished with the fid and draft id,
                // then the classify_json preference.
                DraftDbUtils.deleteForumDraft(postId);
                DraftDbUtils.deleteClassifyData(cid);
                DraftDbUtils.deleteClassifyHiddenData(cid);
                DraftDbUtils.onForumPublished(fid, postId + "");
                SpUtils.getInstance().putString("classify_json", "");
                MyApplication.getAllImageList().clear();
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    FileUtils.deleteFile(uploadedUrls.get(i).replace("file://", ""));
                }
                // Server tips go through the handler as message 2104, so the toast is shown on the
                // main thread.
                if (t.getData() != null && !StringUtils.isEmpty(t.getData().getTips())) {
                    Message message = new Message();
                    message.what = 2104;
                    message.obj = t.getData().getTips();
                    handler.sendMessage(message);
                }
                showRedPacketHint();
            }

            @Override
            public void onOtherRet(BaseEntity<ResultPublishForumEntity.ResultForumEntity> ret, int errCode) {
                // The server answered with a non-success code: the draft is marked rejected, a
                // toast shows the text now, and message 14 posts the failure event a second later.
                DraftDbUtils.markDraftRejected(0, postId);
                Message message = new Message();
                message.what = 14;
                message.obj = ret.getText();
                handler.sendMessageDelayed(message, 1000);
                CommonUtils.showToast("\n" + ret.getText());
            }

            @Override
            public void onFail(Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> response, Throwable t, int id) {
                // On network failure, message 9 shows a toast, the forum draft state is updated
                // with kind 0, and PublishForumFailedEvent carries the sending index.
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                DraftDbUtils.updateDraftState(0, postId);
                MyApplication.getBus().post(new PublishForumFailedEvent(sendingIndex));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 上传分类信息字段的图片
     */
    public final void uploadClassifyFields() {
        fieldsInfos = DraftDbUtils.getFieldsInfo(commitResult.getCid());
        final List<ClassifyPhotoEntity> imageItems = new ArrayList<>();
        for (int i = 0; i < fieldsInfos.size(); i++) {
            FieldsInfoEntity fieldsInfoEntity = fieldsInfos.get(i);
            if ("image".equals(fieldsInfoEntity.getType())) {
                List<ClassifyPhotoEntity> images = fieldsInfoEntity.getImages();
                if (images != null && images.size() > 0) {
                    for (int j = 0; j < images.size(); j++) {
                        ClassifyPhotoEntity photoEntity = images.get(j);
                        if (!photoEntity.getUrl().startsWith("http://")
                                && !photoEntity.getUrl().startsWith("https://")) {
                            imageItems.add(photoEntity);
                        }
                    }
                }
            }
        }

        //没有本地图片需要上传时,直接把所有的字段信息取出发送
        if (imageItems.size() == 0) {
            // With no local photos, the field JSON is built from stored values at once and posted
            // without a token request. Values are copied as stored, so remote photos of an image
            // field keep whatever JSON their value already holds.
            List<FieldsEntity> fieldsEntityList = new ArrayList<>();
            for (int i = 0; i < fieldsInfos.size(); i++) {
                FieldsEntity fieldsEntity = new FieldsEntity();
                fieldsEntity.setField_id(fieldsInfos.get(i).getField_id());
                //图片字段没有值时,将空集合上传服务器
                if ("image".equals(fieldsInfos.get(i).getType())) {
                    if (!StringUtils.isEmpty(fieldsInfos.get(i).getValue())) {
                        fieldsEntity.setValue(fieldsInfos.get(i).getValue());
                    } else {
                        fieldsEntity.setValue(JSON.toJSONString(new ArrayList<ClassifyQiNiuKeyEntity>()));
                    }
                } else {
                    fieldsEntity.setValue(fieldsInfos.get(i).getValue());
                }
                fieldsEntityList.add(fieldsEntity);
            }


            // Hidden fields are appended after the visible ones in the same field_id/value form; a
            // null or empty list adds nothing.
            List<ClassifyHiddenDataEntity> hiddenDataEntityList = DraftDbUtils.getClassifyHiddenData(commitResult
                    .getCid());
            if (hiddenDataEntityList != null && hiddenDataEntityList.size() > 0) {
                for (int i = 0; i < hiddenDataEntityList.size(); i++) {
                    FieldsEntity fieldsEntity = new FieldsEntity();
                    fieldsEntity.setField_id(hiddenDataEntityList.get(i).getField_id());
                    fieldsEntity.setValue(hiddenDataEntityList.get(i).getValue());
                    fieldsEntityList.add(fieldsEntity);
                }
            }


            String fieldJson = JSON.toJSONString(fieldsEntityList);

            // The JSON is stored on commitResult, and that same object travels in the event, so
            // the receiver reads fieldJson from it.
            commitResult.setFieldJson(fieldJson);

            QiNiuUploadEvent classify_qiniu_key = new QiNiuUploadEvent();
            classify_qiniu_key.setType("classify_qiniu_key");
            classify_qiniu_key.setCommitResult(commitResult);
            MyApplication.getBus().post(classify_qiniu_key);

        } else {
            ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                @Override
                public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                    try {
                        // A null body or a non-zero ret returns without any failure event, so the
                        // caller receives neither a result nor image_upload_fail.
                        if (t == null || t.getRet() != 0) {
                            return;
                        }
                        // Cleared only after a valid token, so progress for this run starts at
                        // zero.
                        classifyPhotos.clear();
                        String upload_token = t.getData().getUpload_token() + "";
                        // This second scan has to pick exactly the photos counted in imageItems,
                        // since each handler's total is imageItems.size(); the same prefix test
                        // keeps both scans in step.
                        for (int i = 0; i < fieldsInfos.size(); i++) {
                            //取出需要上传的字段信息
                            FieldsInfoEntity fieldsInfoEntitySingle = fieldsInfos.get(i);
                            if ("image".equals(fieldsInfoEntitySingle.getType())) {
                                List<ClassifyPhotoEntity> images = fieldsInfoEntitySingle
                                        .getImages();
                                if (images != null && images.size() > 0) {
                                    for (int j = 0; j < images.size(); j++) {
                                        ClassifyPhotoEntity photoEntity = images.get(j);
                                        if (!photoEntity.getUrl().startsWith("http://")
                                                && !photoEntity.getUrl().startsWith
                                                ("https://")) {
                                            String remoteFileName = null;
                                            String localFilePath = photoEntity.getUrl();
                                            // A generated remote name is used only when the token
                                            // response has rename 1, keeping .gif for GIFs and
                                            // otherwise the suffix from ImageCompressUtils;
                                            // without it a null key is passed to put.
                                            if (t.getData().getRename() == 1) {
                                                if (localFilePath.endsWith(".gif")) {
                                                    remoteFileName = UploadHelper.createFileName() + ".gif";
                                                } else {
                                                    remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(localFilePath);
                                                }
                                            }
                                            File uploadSingleFile;
                                            String path;
                                            try {
                                                // Compression writes a copy into
                                                // AppPaths.COMPRESS_DIR. If it throws, path is null,
                                                // new File(null) throws a NullPointerException, and
                                                // put then receives a null file.
                                                path = ImageCompressUtils.compress(localFilePath,
                                                        AppPaths.COMPRESS_DIR, ImageCompressUtils.parseCompressConfig(ConfigProvider
                                                                .getInstance().getImageCompressConfig()), 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                path = null;
                                            }
                                            try {
                                                uploadSingleFile = new File(path);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                uploadSingleFile = null;
                                            }
                                            // Each handler keeps its own compressed path to delete
                                            // and the shared photo entity to fill with key and
                                            // size.
                                            ClassifyPhotoUploadHandler classifyPhotoUploadHandler = new ClassifyPhotoUploadHandler(path, fieldsInfoEntitySingle
                                                    .getField_id(), imageItems.size(), photoEntity);

                                            uploadManager.put(uploadSingleFile, remoteFileName,
                                                    upload_token, classifyPhotoUploadHandler,
                                                    null);
                                        }

                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // 文件上传失败
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("image_upload_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }

                }

                @Override
                public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {

                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("image_upload_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }

                @Override
                public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("image_upload_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }

                @Override
                public void onAfter() {

                }
            });
        }
    }

    /**
     * Uploads every attachment in companyParams once a token arrives, compressing each file first;
     * a null or empty list does nothing and posts no event. Completion is counted by
     * CommonAttachUploadHandler against the list size, and only a token failure or rejection posts
     * qiniu_image_fail here.
     */
    public final void uploadAttachments() {
        //集合为空时不上传
        if (companyParams != null && companyParams.size() != 0) {
            ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                @Override
                public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                    // A new list for each run, so the handlers count only this run's attachments.
                    uploadedAttaches = new ArrayList<>();
                    if (t != null) {
                        try {
                            // A non-zero ret returns quietly and leaves the fresh uploadedAttaches
                            // empty.
                            if (t.getRet() != 0) {
                                return;
                            }
                            String upload_token = t.getData().getUpload_token() + "";
                            for (int i = 0; i < companyParams.size(); i++) {
                                String path = companyParams.get(i).getUrl();
                                String remoteFileName = null;
                                // Same naming rule as the other image uploads: with rename 1 a
                                // generated name keeps .gif for GIFs and otherwise takes the
                                // suffix from ImageCompressUtils; without it the key is null.
                                if (t.getData().getRename() == 1) {
                                    if (path.endsWith(".gif")) {
                                        remoteFileName = UploadHelper.createFileName() + ".gif";
                                    } else {
                                        remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(path);
                                    }
                                }

                                File file;
                                String localpath;
                                try {
                                    localpath = ImageCompressUtils.compress(path, AppPaths.COMPRESS_DIR,
                                            ImageCompressUtils.parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    localpath = null;
                                }
                                try {
                                    file = new File(localpath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    file = null;
                                }

                                // Every handler receives the same total, companyParams.size();
                                // e.g. with 3 attachments, the third success posts the list.
                                CommonAttachUploadHandler photoUploadHandler = new
                                        CommonAttachUploadHandler(localpath, companyParams.size());
                                uploadManager.put(file, remoteFileName, upload_token,
                                        photoUploadHandler,
                                        null);

                            }
                        } catch (Exception e) {
                            // 文件上传失败
                            e.printStackTrace();
                        }

                    }


                }


                @Override
                public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("qiniu_image_fail");
                    MyApplication.getBus().post(image_upload_fail);

                }

                @Override
                public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("qiniu_image_fail");
                    MyApplication.getBus().post(image_upload_fail);

                }

                @Override
                public void onAfter() {

                }
            });
        }
    }

    /**
     * 上传论坛编辑或者评论的图片到七牛
     */
    public final void uploadForumImages() {
        // Uploads every attachment of every block in MyApplication's forum list. Nothing is
        // aggregated or published here: each ForumImageUploadHandler posts its own key event,
        // carrying its block index.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                if (t != null && t.getRet() == 0) {
                    String upload_token = t.getData().getUpload_token() + "";

                    for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                        List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = MyApplication
                                .getForumPTList().get(i).getImagePath();
                        if (forumQiNiuKeyEntityList != null && forumQiNiuKeyEntityList
                                .size() > 0) {
                            for (int j = 0; j < forumQiNiuKeyEntityList.size(); j++) {
                                String filePath = forumQiNiuKeyEntityList.get(j).getUrl();
                                File file;
                                String remoteFileName;
                                int mWidth = forumQiNiuKeyEntityList.get(j).getWidth();
                                int mHeight = forumQiNiuKeyEntityList.get(j).getHeight();
                                if (filePath.endsWith(".mp4")) {
                                    remoteFileName = t.getData().getRename() == 1
                                            ? UploadHelper.createFileName() + ".mp4" : null;
                                    if (filePath.startsWith("file://")) {
                                        filePath = filePath.replace("file://", "");
                                    }
                                    file = new File(filePath);
                                    if (!file.exists()) {
                                        Logger.print("文件不存在");
                                    } else {
                                        Logger.print("文件存在");
                                    }
                                } else {
                                    if (t.getData().getRename() == 1) {
                                        if (filePath.endsWith(".gif")) {
                                            remoteFileName = UploadHelper.createFileName() + ".gif";
                                        } else {
                                            remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(filePath);
                                        }
                                    } else {
                                        // In this method a generated image name is used even
                                        // without rename 1, so the key is never null for images.
                                        remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(filePath);
                                    }

                                    String localPath;
                                    try {
                                        localPath = ImageCompressUtils.compress(filePath, AppPaths.COMPRESS_DIR,
                                                ImageCompressUtils.parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()),
                                                0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        localPath = null;
                                    }

                                    try {
                                        file = new File(localPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        file = null;
                                    }
                                }
                                // A file whose name VideoNameChecker.shouldCopyAsMp4 accepts is
                                // copied from the source path to <parent>/<millis>.mp4, and that
                                // copy is uploaded; if the copy fails, the first file is kept.
                                if (file == null || !file.exists()) {
                                    Logger.print("文件不存在");
                                } else {
                                    Logger.print("文件存在");
                                    String filenamestr = file.getName();
                                    if (VideoNameChecker.shouldCopyAsMp4(filenamestr)) {
                                        String newFilePath = file.getParent() + "/" + System
                                                .currentTimeMillis() + ".mp4";
                                        if (FileUtils.copyFile(filePath, newFilePath)) {
                                            file = new File(newFilePath);
                                        }
                                    }
                                }
                                // The handler gets the source path, not the compressed copy, and
                                // the block index i as its position; width and height are used
                                // only for videos.
                                ForumImageUploadHandler photoUploadHandler = new
                                        ForumImageUploadHandler(filePath, i,
                                        mWidth, mHeight);
                                uploadManager.put(file, remoteFileName, upload_token,
                                        photoUploadHandler, null);

                            }
                        }
                    }
                }


            }


            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                // 文件上传失败
                QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                image_upload_fail.setType("qiniu_image_fail");
                MyApplication.getBus().post(image_upload_fail);
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
                // 文件上传失败
                QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                image_upload_fail.setType("qiniu_image_fail");
                MyApplication.getBus().post(image_upload_fail);
            }

            @Override
            public void onAfter() {

            }
        });
    }


    /**
     * 上传要发布的帖子的图片到七牛
     */
    public final void uploadForumPostImages() {
        // Starts a forum post. Once the token arrives, it optionally reloads blocks from the
        // draft, counts attachments and @-mentions, and uploads each attachment, and the last
        // PostImageUploadHandler publishes. With no attachments at all, it builds content here and
        // publishes directly; a token failure or rejection goes to onTokenFailed.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                // Cleared before the ret check, so keys from an earlier run do not count toward
                // this post's total.
                forumKeys.clear();
                if (t != null) {
                    try {
                        if (t.getRet() != 0) {
                            return;
                        }
                        String upload_token = t.getData().getUpload_token() + "";
                        // Editing a failed post rebuilds the shared block list from the draft,
                        // reading each block's stored keys, so the counts below match the draft; a
                        // missing draft row keeps the current list.
                        if (editFailedForum) {
                            QueryBuilder<Forum_PublishEntity> forum_publishEntityQueryBuilder = DaoProvider
                                    .getForumPublishDao().queryBuilder();
                            forum_publishEntityQueryBuilder.where
                                    (Forum_PublishEntityDao.Properties.Id.eq(postId));
                            final Forum_PublishEntity forum_publishEntity =
                                    forum_publishEntityQueryBuilder.unique();
                            if (forum_publishEntity != null) {
                                List<AddImgTextEntity> imgTextEntityList = DraftDbUtils
                                        .getImgTextListByForumId(forum_publishEntity.getId());
                                if (imgTextEntityList != null && imgTextEntityList.size() > 0) {
                                    for (int i = 0; i < imgTextEntityList.size(); i++) {
                                        List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList =
                                                DraftDbUtils.getQiNiuKeysByImgTextId
                                                        (imgTextEntityList.get(i).getId());
                                        imgTextEntityList.get(i).setImagePath
                                                (forumQiNiuKeyEntityList);

                                    }
                                }
                                MyApplication.getForumPTList().clear();
                                MyApplication.getForumPTList().addAll(imgTextEntityList);
                            }
                        }

                        int forumItemSize = MyApplication.getForumPTList().size();

                        // attachmentTotal equals the number of puts issued below; e.g. blocks with
                        // 2 and 1 attachments give 3, and the handler that records the third key
                        // publishes. It is fixed before any put starts, since handlers compare
                        // against the value they were given.
                        int attachmentTotal = 0;
                        List<String> mentionList = new ArrayList<>();
                        for (int i = 0; i < forumItemSize; i++) {
                            List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = MyApplication
                                    .getForumPTList().get(i).getImagePath();
                            if (forumQiNiuKeyEntityList != null && forumQiNiuKeyEntityList
                                    .size() > 0) {
                                attachmentTotal += forumQiNiuKeyEntityList.size();
                            }
                            // Mentions from every block are merged in block order. A non-numeric
                            // uid makes Integer.valueOf throw before any upload, and the outer
                            // catch only prints it, so nothing is uploaded or published.
                            List<String> atUidList = AtUserUtils.parseAtUids(MyApplication
                                    .getForumPTList().get(i).getAtContent());
                            mentionList.addAll(atUidList);
                        }
                        atUids = new int[mentionList.size()];
                        if (mentionList.size() > 0) {
                            for (int i = 0; i < mentionList.size(); i++) {
                                atUids[i] = Integer.valueOf(mentionList.get(i));
                            }
                        }
                        for (int i = 0; i < forumItemSize; i++) {
                            List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = MyApplication
                                    .getForumPTList().get(i).getImagePath();
                            if (forumQiNiuKeyEntityList != null && forumQiNiuKeyEntityList
                                    .size() > 0) {
                                for (int j = 0; j < forumQiNiuKeyEntityList.size(); j++) {
                                    String filePath = forumQiNiuKeyEntityList.get(j)
                                            .getUrl();
                                    int mWidth = forumQiNiuKeyEntityList.get(j).getWidth();
                                    int mHeight = forumQiNiuKeyEntityList.get(j).getHeight();
                                    File file = null;
                                    String remoteFileName;
                                    String localPath;
                                    if (filePath.endsWith(".mp4")) {
                                        // Compressed videos (ending comp.mp4) are remembered, so
                                        // publishForum can delete them after success.
                                        if (filePath.endsWith("comp.mp4")) {
                                            uploadedUrls.add(filePath);
                                        }
                                        //接口返回 1 则重命名上传,否则直接用sdk命名的文件名.
                                        remoteFileName = t.getData().getRename() == 1
                                                ? UploadHelper.createFileName() + ".mp4" : null;

                                        if (filePath.startsWith("file://")) {
                                            filePath = filePath.replace("file://", "");
                                        }
                                        file = new File(filePath);
                                        // Videos skip compression, so there is no temporary copy
                                        // for the handler to delete.
                                        localPath = null;
                                    } else {
                                        // GIF and other images get a generated name only with
                                        // rename 1, otherwise a null key; compress is still called
                                        // for GIFs.
                                        if (filePath.endsWith(".gif")) {
                                            if (t.getData().getRename() == 1) {
                                                remoteFileName = UploadHelper.createFileName() + ".gif";
                                            } else {
                                                remoteFileName = null;
                                            }
                                        } else if (t.getData().getRename() == 1) {
                                            remoteFileName = UploadHelper.createFileName() +
                                                    ImageCompressUtils.getSuffix(filePath);
                                        } else {
                                            remoteFileName = null;
                                        }
                                        try {
                                            localPath = ImageCompressUtils.compress(filePath, AppPaths
                                                    .COMPRESS_DIR, ImageCompressUtils.parseCompressConfig(ConfigProvider
                                                    .getInstance().getImageCompressConfig()), 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            localPath = null;
                                        }
                                        try {
                                            file = new File(localPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (file == null || !file.exists()) {
                                        Logger.print("文件不存在");
                                    } else {
                                        Logger.print("文件存在");
                                        String filenamestr = file.getName();
                                        // Same copy-as-mp4 rule as in uploadForumImages, copying
                                        // from the source path.
                                        if (VideoNameChecker.shouldCopyAsMp4(filenamestr)) {
                                            String newFilePath = file.getParent() + "/" + System
                                                    .currentTimeMillis() + ".mp4";
                                            if (FileUtils.copyFile(filePath, newFilePath)) {
                                                file = new File(newFilePath);
                                            }
                                        }
                                    }
                                    // Index i places the key in its block, and j (urlIndex) orders
                                    // keys within that block; localPath is the compressed copy the
                                    // handler deletes.
                                    PostImageUploadHandler photoUploadHandler = new
                                            PostImageUploadHandler(localPath, filePath, i, attachmentTotal,
                                            mWidth, mHeight, j);
                                    uploadManager.put(file, remoteFileName, upload_token,
                                            photoUploadHandler, null);

                                }
                            }
                        }
                        // With no attachments, no handler will publish, so the body is built here;
                        // forumKeys was just cleared, so the key loop below adds nothing.
                        if (attachmentTotal == 0) {
                            List<AddImgTextEntity> addImgTextEntityList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                // Text with @-markup takes precedence over the plain input when
                                // present.
                                AddImgTextEntity pt = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(atContent)) {
                                    pt.setInputContent(atContent);
                                } else {
                                    pt.setInputContent(MyApplication.getForumPTList
                                            ().get(i).getInputContent());
                                }
                                pt.setPosition(i);
                                addImgTextEntityList.add(pt);
                            }

                            for (int i = 0; i < forumKeys.size(); i++) {
                                ForumQiNiuKeyEntity forumKey = forumKeys.get(i);
                                for (int j = 0; j < addImgTextEntityList.size(); j++) {
                                    AddImgTextEntity imgTextEntity = addImgTextEntityList.get
                                            (j);
                                    imgTextEntity.setPosition(j);
                                    if (forumKey.getPosition() == j) {
                                        imgTextEntity.addImage(forumKey);
                                    }

                                }
                            }
                            //最后将实体类转为json
                            content = JSON.toJSONString(addImgTextEntityList);
                            publishForum();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                onTokenFailed();
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
                onTokenFailed();
            }

            // Reports the failed token request: qiniu_image_fail is posted first. Message 9, a
            // draft state update and PublishForumFailedEvent follow only if the draft row for
            // postId still exists.
            private void onTokenFailed() {
                QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                image_upload_fail.setType("qiniu_image_fail");
                MyApplication.getBus().post(image_upload_fail);
                QueryBuilder<Forum_PublishEntity> forum_publishEntityQueryBuilder = DaoProvider
                        .getForumPublishDao().queryBuilder();
                forum_publishEntityQueryBuilder.where
                        (Forum_PublishEntityDao.Properties.Id.eq(postId));
                final Forum_PublishEntity forum_publishEntity =
                        forum_publishEntityQueryBuilder.unique();
                if (forum_publishEntity == null) {
                    Logger.info("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }
                long fcid;
                if (StringUtils.isEmpty(forum_publishEntity.getCid())) {
                    fcid = 0l;
                } else {
                    fcid = Long.valueOf(forum_publishEntity.getCid());
                }
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                DraftDbUtils.updateDraftState(0, postId);
                MyApplication.getBus().post(new PublishForumFailedEvent(sendingIndex));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Shows the generic failure tip, with no reason prefix, on the top activity.
     */
    public final void showPublishFailureToast() {
        showFailureToast("");
    }

    /**
     * 首次上传帖子，则显示弹窗信息
     */
    public final void showRedPacketHint() {
        // Shown once: only when the share_red_packet_hint flag is unset, the config switch is 1
        // and an activity is on top. The flag is written after the dialog is shown, so without a
        // top activity it stays unset and the next publish tries again.
        if (!SpUtils.getInstance().getBoolean("share_red_packet_hint", false) && ConfigProvider.getInstance()
                .getShareRedPacketSwitch() == 1) {
            final Activity activity = ActivityStackManager.getTopActivity();
            if (activity != null) {
                final CustomDialog dialog = new CustomDialog(activity);
                dialog.show("设置分享红包", "在发布的内容中，设置红包促进内容分享",
                        "查看详情", "我知道了");
                dialog.getTitleView().getPaint().setFakeBoldText(true);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm opens the explanation page on the configured host; both buttons
                        // dismiss the dialog.
                        JumpUtils.jumpByDirect(activity,
                                CommonUtils.getString(R.string.host) + "html/package_explain.php",
                                null);

                        dialog.dismiss();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                SpUtils.getInstance().putBoolean("share_red_packet_hint", true);
            }
        }
    }

    /**
     * 压缩视频后再上传
     */
    public final void compressVideo(final Pai_PublishEntity publishEntity, final long uploadEntityId,
                                    String uploadVideoStr, final int sendingIndex) {


        // Transcodes the video to a new file in VIDEO_CROP_DIR and, on success, points the row's
        // video at that file, stores state 2 and uploads it through publishPaiVideo. Failure,
        // cancellation or any exception during setup stores DraftDbUtils.STATE_FAILED and sends
        // message 3 with the compress-failure text one second later. The listener, if set, sees
        // start, progress and finish.
        try {
            if (uploadListener != null) {
                uploadListener.onVideoCompressStart(publishEntity.getId());

            }
            // mkdirs creates the directory on first use; its result is not checked.
            File cropFileDir = new File(AppPaths.VIDEO_CROP_DIR);
            if (!cropFileDir.exists()) {
                cropFileDir.mkdirs();
            }
            VideoUtils.getVideoDuration(uploadVideoStr);
            // The name has the form crop_comp<millis>.mp4; the "comp" part lets
            // deleteOriginalVideo later derive crop_<millis>.mp4 from it.
            final String outputPath = AppPaths.VIDEO_CROP_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4";
            VideoUtils.prepareVideo(uploadVideoStr);
            PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(getApplicationContext(), uploadVideoStr, outputPath);
            PLMediaFile plMediaFile = new PLMediaFile(uploadVideoStr);
            // Target size and bitrate come from VideoUtils, using the source's width, height and
            // bitrate; first is the width and second is the height.
            Pair<Integer, Integer> widthAndheight = VideoUtils.getTargetSize(plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight());

            int targetBitrate = VideoUtils.getTargetBitrate(plMediaFile.getVideoBitrate());
            Logger.debug("targetWidth--->" + widthAndheight.first + "targetHeight--->" + widthAndheight.second + "targetBitrate" + targetBitrate);
            mShortVideoTranscoder.transcode(widthAndheight.first, widthAndheight.second, targetBitrate, new PLVideoSaveListener() {


                @Override
                public void onSaveVideoSuccess(String path) {
                    CommonUtils.scanDirectory(AppPaths.VIDEO_CROP_DIR);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressFinish(publishEntity.getId());
                    }
                    //把上传视频文件换成已经压缩完成的文件路径
                    publishEntity.getPublishVideoEntity().setUrl(outputPath);
                    // The new path and state 2 are saved before the upload is requested.
                    publishEntity.setState(2);
                    DaoProvider.getPaiPublishDao().update(publishEntity);
                    publishPaiVideo(publishEntity, uploadEntityId, outputPath, sendingIndex);
                    if (uploadListener != null) {

                        // Upload start is reported after the token request is queued, with the
                        // compressed file's size from FileSizeUtils.
                        uploadListener.onVideoUploadStart(publishEntity.getId(), FileSizeUtils.getFileSize(outputPath, 2));
                    }
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    publishEntity.setState(DraftDbUtils.STATE_FAILED);
                    DaoProvider.getPaiPublishDao().update(publishEntity);
                    Message publish_pai_failed = new Message();
                    publish_pai_failed.what = 3;
                    publish_pai_failed.arg1 = sendingIndex;
                    publish_pai_failed.obj = "压缩失败";
                    handler.sendMessageDelayed(publish_pai_failed, 1000);
                }

                @Override
                public void onSaveVideoCanceled() {
                    // Cancellation is reported the same way as a failed transcode.
                    publishEntity.setState(DraftDbUtils.STATE_FAILED);
                    DaoProvider.getPaiPublishDao().update(publishEntity);
                    Message publish_pai_failed = new Message();
                    publish_pai_failed.what = 3;
                    publish_pai_failed.arg1 = sendingIndex;
                    publish_pai_failed.obj = "压缩失败";
                    handler.sendMessageDelayed(publish_pai_failed, 1000);
                }

                @Override
                public void onProgressUpdate(float percentage) {
                    Logger.debug("视频发布progress--->" + percentage);
                    if (uploadListener != null) {
                        uploadListener.onVideoCompressProgress(publishEntity.getId(), percentage);
                    }
                }
            });
        } catch (Exception e) {
            publishEntity.setState(DraftDbUtils.STATE_FAILED);
            DaoProvider.getPaiPublishDao().update(publishEntity);
            Message publish_pai_failed = new Message();
            publish_pai_failed.what = 3;
            publish_pai_failed.arg1 = sendingIndex;
            publish_pai_failed.obj = "压缩失败";
            handler.sendMessageDelayed(publish_pai_failed, 1000);
            e.printStackTrace();
        }
    }

    public final void showFailureToast(String reason) {
        // Prefixes the reason, if any, to the fixed draft-box tip with a full-width comma between
        // them. runOnUiThread lets callers on any thread show it, and nothing is shown when no
        // activity is on top.
        final Activity activity = ActivityStackManager.getTopActivity();
        String tips;
        if (TextUtils.isEmpty(reason)) {
            tips = "内容发送失败,您可前往草稿箱查看";
        } else {
            tips = reason + "，内容发送失败,您可前往草稿箱查看";
        }
        if (activity != null) {
            activity.runOnUiThread(new FailureTipsTask(activity, tips));
        }
    }

    /**
     * 上传头像
     *
     * @param localAvatarFilePath
     */
    public final void uploadAvatar(final String localAvatarFilePath) {
        // Uploads the avatar file as it is, without compression, once a token arrives, and
        // AvatarUploadHandler posts the result. A rejected token request deletes the local file
        // unless PathUtils marks it type 1, while a network failure posts nothing and keeps the
        // file.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                Logger.info("" + logTag, "request qiniu bucket response===>" + t.getText());
                if (t != null) {

                    String upload_token = t.getData().getUpload_token() + "";
                    final String localFilePath = localAvatarFilePath;
                    Logger.info("localAvatarPath", "localAvatarPath==>" + localFilePath);
                    String remoteFileName = null;
                    if (t.getData().getRename() == 1) {
                        if (localFilePath.endsWith(".gif")) {
                            remoteFileName = UploadHelper.createFileName() + ".gif";
                        } else {
                            remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(localFilePath);
                        }
                    }
                    Logger.info("remoteAvatar", "remoteAvatar==>" + remoteFileName);
                    File file = null;
                    try {
                        file = new File(localFilePath);
                        AvatarUploadHandler uploadHandler = new AvatarUploadHandler(localFilePath);
                        uploadManager
                                .put(file, remoteFileName, upload_token,
                                        uploadHandler, null);
                    } catch (Exception e) {
                        // If setting up the upload throws, the local file is deleted and no event
                        // is posted.
                        deleteLocalFile(localFilePath);
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                deleteLocalFile(localAvatarFilePath);
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 从网络图片地址中截取带后缀的文件名
     */
    public final String extractImageName(String jpgurl) {
        if (jpgurl == null) {
            return "";
        }
        int end;
        if (jpgurl.contains(".jpg")) {
            end = jpgurl.indexOf(".jpg") + 4;
        } else if (jpgurl.contains(".png")) {
            end = jpgurl.indexOf(".png") + 4;
        } else if (!jpgurl.contains(".gif")) {
            end = 0;
        } else {
            end = jpgurl.indexOf(".gif") + 4;
        }
        return jpgurl.substring(jpgurl.substring(0, end).lastIndexOf("/") + 1, end);
    }

    /**
     * 上传分类信息图片
     */
    public final void uploadClassifyImage() {
        // Uploads classifyImage with the classify compression settings rather than the general
        // image ones, and ClassifyImageKeyUploadHandler posts the key. An empty classifyImage or a
        // non-zero ret does nothing and posts no event.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE))
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                        if (t != null && t.getRet() == 0) {
                            String upload_token = t.getData().getUpload_token() + "";
                            if (!StringUtils.isEmpty(classifyImage)) {
                                String file_path = classifyImage;
                                String remoteFileName = null;
                                if (t.getData().getRename() == 1) {
                                    if (file_path.endsWith(".gif")) {
                                        remoteFileName = UploadHelper.createFileName() + ".gif";
                                    } else {
                                        remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(file_path);
                                    }
                                }
                                File file = null;
                                String localPath;
                                try {
                                    localPath = ImageCompressUtils.compress(file_path, AppPaths
                                            .COMPRESS_DIR, ImageCompressUtils.parseCompressConfig(ConfigProvider
                                            .getInstance().getClassifyCompressConfig()), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    localPath = null;
                                }
                                try {
                                    file = new File(localPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (file == null || !file.exists()) {
                                    Logger.print("文件不存在");
                                } else {
                                    Logger.print("文件存在");
                                    String filenamestr = file.getName();
                                    if (VideoNameChecker.shouldCopyAsMp4(filenamestr)) {
                                        String newFilePath = file.getParent() + "/" + System
                                                .currentTimeMillis() + ".mp4";
                                        if (FileUtils.copyFile(file_path, newFilePath)) {
                                            file = new File(newFilePath);
                                        }
                                    }
                                }
                                ClassifyImageKeyUploadHandler photoUploadHandler = new
                                        ClassifyImageKeyUploadHandler(localPath, file_path);
                                uploadManager.put(file, remoteFileName, upload_token,
                                        photoUploadHandler,
                                        null);

                            }

                        }
                    }


                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("qiniu_image_fail");
                        MyApplication.getBus().post(image_upload_fail);

                    }

                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("qiniu_image_fail");
                        MyApplication.getBus().post(image_upload_fail);

                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * 删除压缩前的原视频
     */
    public final void deleteOriginalVideo(String outputPath) {
        // Derives the source path by removing every "comp" from the output path, e.g.
        // /v/crop_comp<millis>.mp4 becomes /v/crop_<millis>.mp4, and deletes that file; paths
        // without "comp" are left alone.
        Logger.debug("--------video　path:" + outputPath);
        if (outputPath != null) {
            if (outputPath.contains("comp")) {
                String orginalVideoPath = outputPath.replace("comp", "");
                Logger.debug("删除---------" + new File(orginalVideoPath).delete());
            }
        }

    }

    /**
     * Sends the new group with the cover URL or key, and reports the outcome as CreateGroupEvent
     * carrying a success flag, a message and localGid.
     */
    public final void createGroup(final int localGid, final String newName, final String newcover, final String newInto) {
        if (pendingResult == null) {
            pendingResult = new ResultRequest<>();
        }


        ApiClient.create(GroupService.class).createGroup(localGid, newName, newcover, newInto).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> t) {
                MyApplication.getBus().post(new CreateGroupEvent(true, "", localGid));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> ret, int errCode) {
                MyApplication.getBus().post(new CreateGroupEvent(false, ret.getText(), localGid));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> response, Throwable t, int id) {
                MyApplication.getBus().post(new CreateGroupEvent(false, "网络异常，请稍后再试", localGid));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Deletes one file when the path is non-empty and the file exists, but returns early for paths
     * that PathUtils classifies as type 1. The parent directory is scanned before the delete, and
     * every exception is printed and swallowed.
     */
    public final void deleteLocalFile(String localFile) {
        try {
            if (!StringUtils.isEmpty(localFile)) {
                File file = new File(localFile);
                if (file.exists()) {
                    if (PathUtils.getPathType(file.getPath()) == 1) {
                        return;
                    }
                    CommonUtils.scanDirectory(file.getParent());
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a forum publish to Umeng. The content JSON is parsed back into blocks, and only the
     * first block's attachments are counted: type 0 adds to the picture count, and type 1 sets the
     * video length and the video flag. A null or empty block list sends nothing.
     */
    public final void sendForumUmengEvent(int tid, Forum_PublishEntity
            forum_publishEntity, String content) {
        UmengPublishEventEntity entity = new UmengPublishEventEntity();
        Logger.debug("Forum_PublishEntity--->" + forum_publishEntity.toString());
        entity.setUM_Key_Content_Type("发帖子");
        entity.setUM_Key_Content_ID(String.valueOf(tid));
        entity.setUM_Key_Content_Details(forum_publishEntity.getForumContent());
        entity.setUM_Key_Content_Forum(String.valueOf(forum_publishEntity.getFid()));
        List<AddImgTextEntity> addImgTextEntityList = JSON.parseArray(content, AddImgTextEntity
                .class);
        Logger.debug(addImgTextEntityList);

        if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
            int picnum = 0;
            boolean isVideo = false;
            for (ForumQiNiuKeyEntity qiNiuKeyEntity : addImgTextEntityList.get(0).getImagePath()) {
                if (qiNiuKeyEntity.getType() == 0) {//图片
                    picnum++;
                } else if (qiNiuKeyEntity.getType() == 1) {//视频
                    entity.setUM_Key_Content_Video_length(String
                            .valueOf(qiNiuKeyEntity.getDuration()));
                    isVideo = true;
                }
            }
            entity.setUM_Key_Content_Picnum(String.valueOf(picnum));
            entity.setUM_Key_Content_Include_Video(isVideo ? "是" : "否");
            entity.setUM_Key_User_ID(String.valueOf
                    (UserDataUtils.getInstance().getUid()));
            entity.setUM_Key_User_Level("0");
            entity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
            UmengUtils.onPublishEvent(AppUtils.getContext(), entity);
        }
    }

    /**
     * Uploads the images of a pai row once TokenRequester supplies a token: paths starting with
     * http are parsed into entities at once, and local ones are compressed and uploaded with
     * PaiImageUploadHandler. The row is submitted when paiImageMap holds every position, either
     * here when all images were remote or in the handler that fills the last slot. Token errors
     * notify the listener, show a toast, and send messages 3 and 1104 one second later.
     */
    public final void uploadPaiImages(final Pai_PublishEntity pai_publishEntity, final long
            uploadItemDBId, final int sendingIndex) {
        TokenRequester.request(new TokenCallback() {


            @Override
            public void onTokenSuccess(BaseEntity<UploadTokenEntity.Data> t) {
                String upload_token;
                final int imgCount;
                try {
                    upload_token = "" + t.getData().getUpload_token();
                    // A row without image paths throws here, and the method returns quietly.
                    imgCount = pai_publishEntity.getImagePath().size();
                    Logger.info("onResponse", "size==>" + imgCount);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Cleared before filling, so positions from an earlier item cannot count.
                    paiImageMap.clear();
                    for (int i = 0; i < imgCount; i++) {
                        String newPath;
                        try {
                            newPath = pai_publishEntity.getImagePath().get(i).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An unreadable path entry stops the loop: failure message 3 and draft
                            // state message 1104 are sent, and uploads already started for earlier
                            // positions continue.
                            Message publish_pai_failed = new Message();
                            publish_pai_failed.what = 3;
                            publish_pai_failed.arg1 = sendingIndex;
                            publish_pai_failed.obj = "上传图片失败……";
                            handler.sendMessageDelayed(publish_pai_failed, 1000);
                            Logger.info("complete", "上传图片失败");
                            Message message = new Message();
                            message.what = 1104;
                            message.obj = uploadItemDBId;
                            handler.sendMessageDelayed(message, 1000);
                            return;
                        }
                        // Remote images are not uploaded again; their name comes from
                        // extractImageName and their size from the width/ and height/ segments of
                        // the URL.
                        if (newPath.startsWith("http")) {
                            Pai_Publish_ImagesEntity imgEntity = new Pai_Publish_ImagesEntity();
                            imgEntity.setUrl(extractImageName(newPath));
                            imgEntity.setH(parseHeight(newPath));
                            imgEntity.setW(parseWidth(newPath));
                            paiImageMap.put(i, imgEntity);

                        } else {
                            Logger.info("localFile_", "localFile_==>" + newPath);
                            String fileName = null;
                            if (t.getData().getRename() == 1) {
                                if (newPath.endsWith(".gif")) {
                                    fileName = UploadHelper.createFileName() + ".gif";
                                } else {
                                    fileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(newPath);
                                }
                            }
                            Logger.info("filename", "filename==>" + fileName);
                            File uploadSingleFile;
                            String path;
                            try {
                                path = ImageCompressUtils.compress(newPath, AppPaths.COMPRESS_DIR,
                                        ImageCompressUtils.parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()),
                                        0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.info("aaa", "lalala");
                                path = null;
                            }
                            try {
                                uploadSingleFile = new File(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.info("aaa", "德玛西亚");
                                uploadSingleFile = null;
                            }
                            // The handler gets the position i, the image count as total, and the
                            // compressed path to delete afterwards.
                            PaiImageUploadHandler paiImageUploadHandler = new PaiImageUploadHandler(i, imgCount, uploadItemDBId, pai_publishEntity, path);
                            uploadManager
                                    .put(uploadSingleFile, fileName, upload_token,
                                            paiImageUploadHandler, null);
                        }
                    }
                    //图片都已是网络地址时直接发布
                    if (paiImageMap.size() != imgCount) {
                        // While local uploads are pending, the handler that fills the map submits
                        // instead.
                        return;
                    }
                    JSONArray sortArray = new JSONArray();
                    // Reading keys 0..size-1 puts entities back in image order, e.g. the map {1:B,
                    // 0:A} becomes [A, B].
                    for (int i = 0; i < paiImageMap.size(); i++) {
                        sortArray.add(paiImageMap.get(i));
                    }
                    paiImageMap.clear();
                    // The value 3 delays the draft cleanup by 3 seconds after success.
                    submitPaiPublish(pai_publishEntity, "", uploadItemDBId, sendingIndex, sortArray, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // On token failure, the listener and the top-activity toast come first, then
                // message 3 with the pai name and reason, plus message 1104 for the draft, both a
                // second later.
                if (uploadListener != null) {
                    uploadListener.onPublishFailure();
                }
                showPublishFailureToast();
                String errorMsg;
                if (TextUtils.isEmpty(msg)) {
                    errorMsg = getString(R.string.http_request_failed);
                } else {
                    errorMsg = msg;
                }
                Logger.info("onError", "publish Service onError");
                Message publish_pai_failed = new Message();
                publish_pai_failed.what = 3;
                publish_pai_failed.arg1 = sendingIndex;

                String paiName = ConfigHelper.getPaiName(AppUtils.getContext());
                publish_pai_failed.obj = "发布" + paiName + "失败，" + errorMsg;
                handler.sendMessageDelayed(publish_pai_failed, 1000);
                Message message = new Message();
                message.what = 1104;
                message.obj = uploadItemDBId;
                handler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * 发布圈子视频信息
     *
     * @param pai_publishEntity
     * @param uploadItemDBId
     * @param path
     * @param sendingIndex
     */
    public final void publishPaiVideo(final Pai_PublishEntity pai_publishEntity,
                                      final long uploadItemDBId, final String path, final int sendingIndex) {
        // Only logs whether a listener is set and queues the token request; PaiVideoTokenCallback
        // uploads the file at path and submits the item.
        if (uploadListener == null) {
            Logger.debug("本地圈发布视频 uploadlistener为空");
        } else {
            Logger.debug("本地圈发布视频 uploadlistener不为空");
        }


        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new PaiVideoTokenCallback(pai_publishEntity, path, uploadItemDBId, sendingIndex));
    }

    /**
     * @param publishEntity
     * @param videoPath
     * @param uploadItemDBId
     * @param sendingIndex
     * @param paiImgArray
     * @param timeDelaySeconds
     */
    public final void submitPaiPublish(final Pai_PublishEntity publishEntity, final String videoPath, final
    long uploadItemDBId, final int sendingIndex, JSONArray paiImgArray, final int
                                               timeDelaySeconds) {
        // Sends a pai item. videoPath is empty for image or text items, paiImgArray holds the
        // ordered image entities, and timeDelaySeconds sets how long after success message 1101
        // waits before deleting the draft rows. Success also deletes the rows at once, posts
        // PublishPaiSuccessEvent and calls the listener; rejection and network failure store
        // DraftDbUtils.STATE_FAILED and send messages 3 and 1104.
        try {

            Pai_Upload_Parmer_Entity up = new Pai_Upload_Parmer_Entity();
            // String concatenation writes a null content, coordinate or address as the text
            // "null".
            up.content = publishEntity.getContent() + "";
            up.longitude = publishEntity.getLongitude() + "";
            up.latitude = publishEntity.getLatitude() + "";
            up.address = publishEntity.getAddress() + "";
            // The JSONArray is serialized and parsed back to turn its elements into a
            // List<Pai_Publish_ImagesEntity>; an empty array gives an empty list.
            up.attaches = JSON.parseArray(paiImgArray.toJSONString(),
                    Pai_Publish_ImagesEntity.class);
            // 视频
            up.video = publishEntity.getPublishVideoEntity();
            up.at_uid = publishEntity.getAtUserIdsList();
            // lat and lng come from this intent's extras, while latitude and longitude above come
            // from the saved row.
            up.lat = String.valueOf(latitude);
            up.lng = String.valueOf(longitude);
            up.mac = DeviceUtil.getMac();
            up.device = DeviceUtil.getDevice();
            up.net = MyApplication.getNetworkName();
            up.product_code = "430";

            ApiClient.create(PaiService.class).publishPai(up).enqueue(new QfCallback<BaseEntity<Pai_PublishSuccessEntity.DataEntity>>() {

                @Override
                public void onSuc(BaseEntity<Pai_PublishSuccessEntity.DataEntity> t) {
                    // Analytics come first; sendPaiUmengEvent makes its own request for the new
                    // server id.
                    sendPaiUmengEvent(publishEntity, t.getData().getId());
                    Message has_affair = new Message();
                    int hasaffair = MyApplication.getHasaffair();
                    has_affair.what = 1110;
                    has_affair.arg1 = 3;
                    has_affair.arg2 = hasaffair;
                    handler.sendMessage(has_affair);
                    Message publish_pai_success = new Message();
                    publish_pai_success.what = 1101;
                    publish_pai_success.obj = uploadItemDBId;
                    Logger.info("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                    // For example, 15 gives a 15000 ms delay for video and text items, and 3 gives
                    // 3000 ms for image items.
                    handler.sendMessageDelayed(publish_pai_success,
                            timeDelaySeconds * 1000);
                    {
                        QueryBuilder<Pai_PublishEntity> pai_publishEntityQueryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
                        // The position is this row's index among the current user's rows ordered
                        // by id; it stays 0 if the row is not found.
                        pai_publishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Uid
                                        .eq(UserDataUtils.getInstance().getUid()));
                        pai_publishEntityQueryBuilder.orderAsc(Pai_PublishEntityDao.Properties.Id);
                        List<Pai_PublishEntity> pai_publishEntities = pai_publishEntityQueryBuilder
                                .list();
                        int index = 0;
                        if (pai_publishEntities != null) {
                            for (int i = 0; i < pai_publishEntities.size(); i++) {
                                if (pai_publishEntities.get(i).getId()
                                        .equals(publishEntity.getId())) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        PublishPaiSuccessEvent publish_pai_video_success = new PublishPaiSuccessEvent(t.getData().getId(),
                                t.getData().getShare_url() + "",
                                t.getData().getShare_img() + "",
                                t.getData().getDirect());
                        publish_pai_video_success.setPosition(index);
                        publish_pai_video_success.setVideoPath(videoPath);
                        // Every "mp4" in the path becomes "jpg", e.g. /v/a.mp4 gives /v/a.jpg; for
                        // image items, the empty path stays empty.
                        publish_pai_video_success.setCoverPath(videoPath.replace("mp4", "jpg"));
                        QueryBuilder<Pai_PublishEntity> PublishEntityQueryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
                        PublishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id
                                        .eq(publishEntity.getId()));
                        List<Pai_PublishEntity> PublishEntityList = PublishEntityQueryBuilder.list();
                        if (PublishEntityList != null && !PublishEntityList.isEmpty()) {
                            for (int i = 0; i < PublishEntityList.size(); i++) {
                                Logger.debug("本地圈数据=====>" + PublishEntityList.get(i).toString());
                                // The rows are deleted here right away; the delayed 1101 message
                                // later repeats the delete for the same id.
                                QueryBuilder<ImagePathEntity>
                                        imagePathEntityQueryBuilder = DaoProvider.getImagePathDao()
                                        .queryBuilder();
                                imagePathEntityQueryBuilder.where(ImagePathEntityDao
                                                .Properties.PaiPublish.eq
                                                        (PublishEntityList.get(i)
                                                                .getId()));
                                imagePathEntityQueryBuilder.buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                QueryBuilder<PublishVideoEntity> PublishVideoEntityQueryBuilder = DaoProvider
                                        .getPublishVideoDao().queryBuilder();
                                PublishVideoEntityQueryBuilder.where(PublishVideoEntityDao
                                                .Properties.Id.eq
                                                        (PublishEntityList.get(i)
                                                                .getVideo()));
                                PublishVideoEntityQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                                Logger.debug("删除本地圈视频数据库 id=====>" + PublishEntityList.get(i)
                                        .getVideo());
                                DaoProvider.getPaiPublishDao().delete(PublishEntityList.get(i));
                            }
                        }
                        Logger.debug("删除数据库 id=====>" + publishEntity.getId());
                        DraftDbUtils.removeVideoDraft(videoPath);
                        MyApplication.getBus().post(publish_pai_video_success);
                        // An empty videoPath skips deleting an original video.
                        if (!StringUtils.isEmpty(videoPath))
                            deleteOriginalVideo(videoPath);
                        showRedPacketHint();
                        if (uploadListener != null) {
                            uploadListener.onPublishSuccess(t.getData());
                        }
                    }
                }

                @Override
                public void onOtherRet(BaseEntity<Pai_PublishSuccessEntity.DataEntity> ret, int errCode) {
                    Message publish_pai_failed = new Message();
                    publish_pai_failed.what = 3;
                    publish_pai_failed.arg1 = sendingIndex;
                    publish_pai_failed.obj = ret.getText();
                    handler.sendMessageDelayed(publish_pai_failed, 1000);

                    Message message = new Message();
                    message.what = 1104;
                    message.obj = uploadItemDBId;
                    handler.sendMessageDelayed(message, 1000);
                    publishEntity.setState(DraftDbUtils.STATE_FAILED);
                    DaoProvider.getPaiPublishDao().update(publishEntity);
                    if (uploadListener != null) {
                        uploadListener.onPublishFailure();
                    }
                    showFailureToast(ret.getText());
                }

                @Override
                public void onFail(Call<BaseEntity<Pai_PublishSuccessEntity.DataEntity>> response, Throwable t, int id) {
                    // The selected-image list is cleared here and again in onAfter.
                    MyApplication.removemSeletedImg();
                    Message publish_pai_failed = new Message();
                    publish_pai_failed.what = 3;
                    publish_pai_failed.arg1 = sendingIndex;
                    String paiName = ConfigHelper.getPaiName(AppUtils.getContext());
                    publish_pai_failed.obj = "发布" + paiName + "失败," + getString(R.string.http_request_failed);
                    handler.sendMessageDelayed(publish_pai_failed, 1000);

                    Message message = new Message();
                    message.what = 1104;
                    message.obj = uploadItemDBId;
                    handler.sendMessageDelayed(message, 1000);
                    publishEntity.setState(DraftDbUtils.STATE_FAILED);
                    DaoProvider.getPaiPublishDao().update(publishEntity);
                    if (uploadListener != null) {
                        uploadListener.onPublishFailure();
                    }
                    showPublishFailureToast();
                }

                @Override
                public void onAfter() {
                    MyApplication.removemSeletedImg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request sends message 3 without text, so the handler
            // falls back to the default pai failure text; no 1104 message is sent on this path.
            Message publish_pai_failed = new Message();
            publish_pai_failed.what = 3;
            publish_pai_failed.arg1 = sendingIndex;
            handler.sendMessageDelayed(publish_pai_failed, 1000);
            publishEntity.setState(DraftDbUtils.STATE_FAILED);
            DaoProvider.getPaiPublishDao().update(publishEntity);

        }
    }

    /**
     * Saves group info without an id and reports UpdateGroupEvent with id 0.
     */
    public final void saveGroupNoId(String newName, String newcover, String newInto) {
        if (pendingResult == null) {
            pendingResult = new ResultRequest<>();
        }

        ApiClient.create(GroupService.class).saveGroup(newName, newcover, newInto).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> t) {
                MyApplication.getBus().post(new UpdateGroupEvent(true, "", 0));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> ret, int errCode) {
                MyApplication.getBus().post(new UpdateGroupEvent(false, ret.getText(), 0));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> response, Throwable t, int id) {
                MyApplication.getBus().post(new UpdateGroupEvent(false, "网络异常，请稍后再试", 0));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 发布成功后拉取本地圈详情并上报友盟事件
     */
    public final void sendPaiUmengEvent(final Pai_PublishEntity pai_publishEntity, int id) {
        // Fetches the feed entry for the new server id and reports Umeng data from it. The content
        // id is the local row id, topics become "#name# " pieces (e.g. topics A and B give "#A#
        // #B# "), and the video length comes from the row's video entity, or "0" when there is
        // none. The listener receives the data even when parsing gives null, and request failures
        // are ignored.
        ApiClient.create(PaiService.class).getModuleFeed("" + id, 0, 0, 0, "video-publish")
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> t) {
                        PaiNewDetailEntity detailEntity = JsonUtils.parse(
                                t.getData().getFeed().get(0).getData(), PaiNewDetailEntity.class);
                        if (detailEntity != null) {
                            UmengPublishEventEntity entity = new UmengPublishEventEntity();
                            entity.setUM_Key_Content_Type("发圈子");
                            entity.setUM_Key_Content_ID(String.valueOf(pai_publishEntity.getId()));
                            StringBuilder builder = new StringBuilder();
                            for (TopicEntity.DataEntity topic : detailEntity.getTopics()) {
                                builder.append("#");
                                builder.append(topic.getName());
                                builder.append("# ");
                            }
                            entity.setUM_Key_Content_Talk(builder.toString());
                            entity.setUM_Key_Content_Details(detailEntity.getContent());
                            entity.setUM_Key_Content_Picnum(detailEntity.getAttaches() != null
                                    ? String.valueOf(detailEntity.getAttaches().size()) : "0");
                            PublishVideoEntity publishVideoEntity = pai_publishEntity.getPublishVideoEntity();
                            entity.setUM_Key_Content_Include_Video(publishVideoEntity == null ? "否" : "是");
                            if (publishVideoEntity != null) {
                                entity.setUM_Key_Content_Video_length(String.valueOf(publishVideoEntity.getTime_length()));
                            } else {
                                entity.setUM_Key_Content_Video_length("0");
                            }
                            entity.setUM_Key_User_ID(String.valueOf(UserDataUtils.getInstance().getUid()));
                            entity.setUM_Key_User_Level("0");
                            entity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
                            UmengUtils.onPublishEvent(AppUtils.getContext(), entity);
                        }
                        if (uploadListener != null) {
                            uploadListener.onDataReturn(t.getData());
                        }
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> response, Throwable t, int id) {

                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> ret, int errCode) {

                    }
                });
    }

    /**
     * 上传选中的图片或视频
     */
    public final void uploadSelectedImages() {
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE))
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                        if (t != null) {
                            try {
                                String upload_token = t.getData().getUpload_token() + "";
                                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                                    String file_path = MyApplication.getmSeletedImg().get(i);
                                    String remoteFileName = null;
                                    File file;
                                    String localPath;
                                    if (file_path.endsWith(".mp4")) {
                                        if (t.getData().getRename() == 1) {
                                            remoteFileName = UploadHelper.createFileName() + ".mp4";
                                        }
                                        if (file_path.startsWith("file://")) {
                                            localPath = file_path.replace("file://", "");
                                        } else {
                                            localPath = file_path;
                                        }
                                        file = new File(localPath);
                                        if (!file.exists()) {
                                            Logger.print("文件不存在");
                                        } else {
                                            Logger.print("文件存在");
                                        }
                                    } else {
                                        if (t.getData().getRename() == 1) {
                                            if (file_path.endsWith(".gif")) {
                                                remoteFileName = UploadHelper.createFileName() + ".gif";
                                            } else {
                                                remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(file_path);
                                            }
                                        }
                                        try {
                                            localPath = ImageCompressUtils.compress(file_path, AppPaths
                                                            .COMPRESS_DIR, ImageCompressUtils.parseCompressConfig
                                                            (ConfigProvider.getInstance().getImageCompressConfig
                                                                    ()),
                                                    0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            localPath = null;
                                        }
                                        try {
                                            file = new File(localPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            file = null;
                                        }
                                    }
                                    // localPath is the compressed copy for images, which is
                                    // deleted after the upload, and the raw video path for .mp4
                                    // files, which the handler keeps.
                                    PhotoUploadHandler photoUploadHandler = new
                                            PhotoUploadHandler(localPath, file_path);
                                    uploadManager.put(file, remoteFileName, upload_token,
                                            photoUploadHandler,
                                            null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                        PhotoUploadEvent image_upload_fail = new PhotoUploadEvent();
                        image_upload_fail.setType(19);
                        MyApplication.getBus().post(image_upload_fail);
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t,
                                       int id) {
                        PhotoUploadEvent image_upload_fail = new PhotoUploadEvent();
                        image_upload_fail.setType(19);
                        MyApplication.getBus().post(image_upload_fail);
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * 上传音频
     *
     * @param audio_record_path
     */
    public final void uploadAudio(final String audio_record_path) {
        // Requests an audio token and uploads the recording at audio_record_path, named with .amr
        // when rename is 1. The completion posts PhotoUploadEvent type 15 with the stored name,
        // and token failures post nothing.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.AUDIO_TYPE))
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {

                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                        try {
                            if (t != null && t.getRet() == 0) {
                                String uploadToken = t.getData().getUpload_token() + "";
                                String remoteFileName = t.getData().getRename() == 1
                                        ? UploadHelper.createFileName() + ".amr" : null;
                                File file;
                                try {
                                    file = new File(audio_record_path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    file = null;
                                }
                                uploadManager.put(file, remoteFileName, uploadToken,
                                        new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
                                                audioInfoEntity.setUrl(response.optString("name", key));
                                                // The recording time is read from the
                                                // audio_record_time preference at completion time,
                                                // not from the file.
                                                audioInfoEntity.setAttach_time(SpUtils.getInstance().getInt("audio_record_time", 0));
                                                PhotoUploadEvent audio_upload_success = new PhotoUploadEvent();
                                                audio_upload_success.setType(15);
                                                audio_upload_success.setAudioInfo(audioInfoEntity);
                                                MyApplication.getBus().post(audio_upload_success);
                                            }
                                        },
                                        null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret,
                                           int errCode) {
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response,
                                       Throwable t, int id) {
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the LocalBinder. While a client stays bound, the service is not destroyed after
        // onHandleIntent returns, which keeps upload callbacks and the listener in place.
        Logger.info(logTag, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(logTag, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // The base class queues the intent for onHandleIntent on its worker thread; IntentService
        // returns START_NOT_STICKY by default, so an intent is not redelivered after the process
        // is killed.
        Logger.info(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // The upload manager is built before super.onCreate; if building it throws, the exception
        // is printed and uploadManager stays null.
        Logger.info(logTag, "onCreate");
        try {
            Config.isRecord = false; // 不记录、不上报七牛 SDK 的上传日志
            configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{getString(R.string.upload_img_url)})).useHttps(false) // 上传到应用配置的上传地址
                    .connectTimeout(30) // 链接超时
                    .responseTimeout(120) // 服务器响应超时
                    .build();
            uploadManager = new UploadManager(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    /**
     * IntentService stops itself once onHandleIntent returns, while uploads finish later in
     * callbacks. Any pai row of the current user still at state 1 or 2 at this point is set to 4
     * (failed), except the one this service is still uploading, whose callbacks set its result.
     */
    @Override
    public void onDestroy() {
        Logger.info(logTag, "upLoadService onDestroy");
        // Only rows of the current uid are examined, oldest id first.
        QueryBuilder<Pai_PublishEntity> pai_publishEntityQueryBuilder = DaoProvider.getPaiPublishDao().queryBuilder();
        pai_publishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Uid
                .eq(UserDataUtils.getInstance().getUid()));
        pai_publishEntityQueryBuilder.orderAsc(Pai_PublishEntityDao.Properties.Id);
        List<Pai_PublishEntity> pai_publishEntities = pai_publishEntityQueryBuilder.list();
        if (pai_publishEntities != null) {
            //服务销毁时仍在发送中的本地圈标记为失败
            for (Pai_PublishEntity publishEntity : pai_publishEntities) {
                if ((publishEntity.getState() != 1 && publishEntity.getState() != 2) || publishEntity.getId() == uploadEntityId) {
                    continue;
                }
                publishEntity.setState(DraftDbUtils.STATE_FAILED);
                DaoProvider.getPaiPublishDao().update(publishEntity);
            }
        }
        super.onDestroy();
    }

    public final void uploadGroupCoverNew(int localGid, final String newName, final String cover, final String desc) {
        // Starts creating a group with a local cover: GroupCoverNewTokenCallback compresses and
        // uploads the file, and then GroupPreviewImageUploadHandler calls createGroup with the
        // uploaded key.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new GroupCoverNewTokenCallback(cover, localGid, newName, desc));
    }

    public void setUploadListener(UploadListener uploadListener) {
        // Stores the listener that pai callbacks notify. Every call site in this class checks it
        // for null, so leaving it unset only silences those reports.
        Logger.debug("成功设置了上传的监听");
        this.uploadListener = uploadListener;
    }

    /**
     * 编辑群信息，cover为七牛图片key
     */
    public final void updateGroup(final int localGid, String newName, String cover, String desc) {
        // Sends edited group info and reports UpdateGroupEvent with localGid; the cover may also
        // be an http(s) URL passed straight from onHandleIntent.
        if (pendingResult == null) {
            pendingResult = new ResultRequest<>();
        }

        ApiClient.create(GroupService.class).updateGroup(localGid, newName, cover, desc).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> t) {
                MyApplication.getBus().post(new UpdateGroupEvent(true, "", localGid));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> ret, int errCode) {


                MyApplication.getBus().post(new UpdateGroupEvent(false, ret.getText(), localGid));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> response, Throwable t, int id) {
                MyApplication.getBus().post(new UpdateGroupEvent(false, "网络异常，请稍后再试", localGid));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    public final void uploadGroupCover(final int localGid, final String newName, final String newcover, final String newInto) {
        // Starts editing a group with a local cover: GroupCoverTokenCallback uploads it, and
        // UpdateGroupIconUploadHandler passes the key to updateGroup.
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE)).enqueue(new GroupCoverTokenCallback(newcover, localGid, newName, newInto));
    }

    /**
     * Receives pai publishing progress keyed by the item's local row id. In this class, compress
     * start, progress and finish come from compressVideo; upload start comes from compressVideo
     * once the token request is queued; upload progress is reported only as 1 when the upload
     * completes; onDataReturn comes from sendPaiUmengEvent; and the publish results come from the
     * submit and failure paths.
     */
    public interface UploadListener {
        //视频开始压缩
        void onVideoCompressStart(long paiItemId);

        //视频开始上传
        void onVideoUploadStart(long paiItemId, double videoFileSize);

        //视频压缩进度
        void onVideoCompressProgress(long paiItemId, double progress);

        void onVideoUploadProgress(long paiItemId, double progress);

        void onVideoCompressFinish(long paiItemId);

        void onVideoUploadFinish(long paiItemId);

        void onDataReturn(ModuleDataEntity.DataEntity dataEntity);

        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        void onPublishFailure();
    }

    /**
     * Gives bound clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {


        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    // 图片上传接口
    public class PhotoUploadHandler implements UpCompletionHandler {
        public String localPath;
        public String localUrl;

        public PhotoUploadHandler(String localPath, String localFilePath) {
            this.localPath = localPath;
            this.localUrl = localFilePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Each upload has its own handler instance, so this lock does not order completions of
            // different uploads.
            synchronized (this) {
                if (info.isOK()) {

                    // The response's name field is preferred, with the upload key as fallback; the
                    // same rule holds in every handler below.
                    String remoteFilePath = response.optString("name", key);
                    try {
                        PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                        photoInfoEntity.setUrl(remoteFilePath);
                        photoInfoEntity.setLoaclUrl(localUrl);
                        photoInfoEntity.setKey(remoteFilePath);
                        photoInfoEntity.setId(0);
                        if (!remoteFilePath.endsWith(".mp4")) {
                            photoInfoEntity.setWidth(response.getInt("w"));
                            photoInfoEntity.setHeight(response.getInt("h"));
                        }
                        PhotoUploadEvent single_photo_upload_success = new PhotoUploadEvent();
                        single_photo_upload_success.setType(12);
                        single_photo_upload_success.setPhotoInfo(photoInfoEntity);

                        MyApplication.getBus().post(
                                single_photo_upload_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PhotoUploadEvent image_upload_fail = new PhotoUploadEvent();
                        image_upload_fail.setType(19);
                        MyApplication.getBus().post(image_upload_fail);
                    }

                } else {
                    PhotoUploadEvent image_upload_fail = new PhotoUploadEvent();
                    image_upload_fail.setType(19);
                    MyApplication.getBus().post(image_upload_fail);
                }

                if (!localPath.endsWith(".mp4")) {
                    deleteLocalFile(localPath);
                }
            }
        }

    }

    //头像处理七牛key
    public class AvatarUploadHandler implements UpCompletionHandler {
        public String localPath;

        public AvatarUploadHandler(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {

                try {
                    UploadAvatarEvent update_avatar_success = new UploadAvatarEvent();
                    update_avatar_success.setHeight(response.getInt("h"));
                    update_avatar_success.setWidth(response.getInt("w"));
                    update_avatar_success.setFromType(fromType);

                    update_avatar_success.setUrl(response.optString("name", key));
                    update_avatar_success.setSuccess(true);
                    MyApplication.getBus().post(
                            update_avatar_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadAvatarEvent update_avatar_failure = new UploadAvatarEvent();
                    update_avatar_failure.setSuccess(false);
                    update_avatar_failure.setFromType(fromType);

                    MyApplication.getBus().post(update_avatar_failure);
                }

            } else {
                UploadAvatarEvent update_avatar_failure = new UploadAvatarEvent();
                update_avatar_failure.setSuccess(false);
                update_avatar_failure.setFromType(fromType);

                MyApplication.getBus().post(update_avatar_failure);
            }
            if (!StringUtils.isEmpty(localPath)) {
                if (localPath.endsWith("_crop.jpg")
                        || localPath.endsWith
                        ("_download.jpg")) {
                    deleteLocalFile(localPath);
                }
            }

        }
    }


    /**
     * 论坛编辑或评论的图片上传
     */
    public class ForumImageUploadHandler implements UpCompletionHandler {

        public String filePath;
        public int index;
        public int height;
        public int width;

        public ForumImageUploadHandler(String filePath, int index, int width, int height) {
            this.filePath = filePath;
            this.index = index;
            this.height = height;
            this.width = width;
        }

        @Override
        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        String remoteFilePath = response.optString("name", key);
                        ForumQiNiuKeyEntity qnke = new ForumQiNiuKeyEntity();
                        qnke.setPosition(index);
                        qnke.setUrl(remoteFilePath);
                        if (!remoteFilePath.endsWith(".mp4")) {
                            qnke.setHeight(response.getInt("h"));
                            qnke.setWidth(response.getInt("w"));
                            qnke.setType(0);
                        } else {
                            qnke.setHeight(height);
                            qnke.setWidth(width);
                            qnke.setType(1);
                        }

                        QiNiuUploadEvent event = new QiNiuUploadEvent();
                        event.setType("qiniu_image_key");
                        event.setQiNiuKey(qnke);
                        MyApplication.getBus().post(event);
                        FileUtils.clearDirectory(new File(AppPaths.TEMP_DIR));

                    } catch (Exception e) {
                        e.printStackTrace();
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("comment_image_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }
                } else {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("comment_image_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                deleteLocalFile(filePath);
            }
        }

    }

    /**
     * 帖子
     */
    public class PostImageUploadHandler implements UpCompletionHandler {
        public String localPath;
        public String filePath;
        public int index;
        public int total;
        public int height;
        public int width;
        public int urlIndex;

        public PostImageUploadHandler(String path, String filePath, int index, int total, int width, int
                height, int urlIndex) {
            this.localPath = path;
            this.filePath = filePath;
            this.index = index;
            this.total = total;
            this.height = height;
            this.width = width;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        String remoteFilePath = response.optString("name", key);
                        ForumQiNiuKeyEntity qnke = new ForumQiNiuKeyEntity();
                        qnke.setPosition(index);
                        qnke.setUrl(remoteFilePath);
                        qnke.setUrlIndex(urlIndex);
                        if (!remoteFilePath.endsWith(".mp4")) {
                            qnke.setHeight(response.getInt("h"));
                            qnke.setWidth(response.getInt("w"));
                            qnke.setType(0);
                        } else {
                            qnke.setHeight(height);
                            qnke.setWidth(width);
                            // Video duration is read from the local file; the storage response is
                            // used only for image sizes.
                            qnke.setDuration(VideoUtils.getVideoDuration(filePath));
                            qnke.setType(1);
                        }

                        forumKeys.add(qnke);
                        Logger.print("key:" + remoteFilePath + "---Height:" + qnke
                                .getHeight() + "---Width:" + qnke.getWidth());
                        // For example, with total 3, the third recorded key builds the content and
                        // publishes.
                        if (total > 0 && forumKeys.size() == total) {
                            List<AddImgTextEntity> addImgTextEntityList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity pt = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(atContent)) {
                                    pt.setInputContent(atContent);
                                } else {
                                    pt.setInputContent(MyApplication.getForumPTList
                                            ().get(i).getInputContent());
                                }
                                pt.setPosition(i);
                                addImgTextEntityList.add(pt);
                            }
                            // Collections.sort is stable, so sorting by urlIndex orders keys
                            // within each block, while keys of different blocks with equal
                            // urlIndex keep their arrival order. The grouping by position below
                            // then puts each block's keys in their original order, e.g. a block
                            // whose keys arrive as j=1 then j=0 ends with 0, 1.
                            Collections.sort(forumKeys, new
                                    Comparator<ForumQiNiuKeyEntity>() {

                                        @Override
                                        public int compare(ForumQiNiuKeyEntity key1,
                                                           ForumQiNiuKeyEntity key2) {
                                            return Integer.compare(key1.getUrlIndex(), key2.getUrlIndex());
                                        }
                                    });
                            for (int i = 0; i < forumKeys.size(); i++) {
                                ForumQiNiuKeyEntity forumKey = forumKeys.get(i);
                                for (int j = 0; j < addImgTextEntityList.size(); j++) {
                                    AddImgTextEntity imgTextEntity = addImgTextEntityList.get
                                            (j);
                                    // Positions are reset to the list index on every pass, which
                                    // matches the values set when the blocks were built.
                                    imgTextEntity.setPosition(j);
                                    if (forumKey.getPosition() == j) {
                                        imgTextEntity.addImage(forumKey);
                                    }

                                }
                            }
                            //最后将实体类转为json
                            content = JSON.toJSONString(addImgTextEntityList);
                            publishForum();
                            Logger.print("===imageTextJson====" + content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("qiniu_image_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }
                } else {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("qiniu_image_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                // Deletes the compressed copy; videos pass a null localPath, which
                // deleteLocalFile's guard and try block absorb.
                deleteLocalFile(localPath);
            }
        }
    }

    public class PaiImageUploadHandler implements UpCompletionHandler {
        public int index;
        public int total;
        public long uploadItemDBId;
        public Pai_PublishEntity pai_publishEntity;
        public String filePath;

        public PaiImageUploadHandler(int index, int total, long uploadItemDBId,
                                     Pai_PublishEntity pai_publishEntity, String filePath) {
            this.index = index;
            this.total = total;
            this.uploadItemDBId = uploadItemDBId;
            this.pai_publishEntity = pai_publishEntity;
            this.filePath = filePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        // Network debug logging is switched on by the open_network_debug
                        // preference.
                        if (SpUtils.getInstance().getBoolean("open_network_debug", false)) {
                            NetworkDebugUtils.log(info.toString());
                        }
                        Logger.info("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity imgEntity = new Pai_Publish_ImagesEntity();
                        imgEntity.setUrl(response.optString("name", key));
                        imgEntity.setW(response.getInt("w"));
                        imgEntity.setH(response.getInt("h"));
                        paiImageMap.put(index, imgEntity);
                        if (paiImageMap.size() == total) {
                            JSONArray sortArray = new JSONArray();
                            for (int i = 0; i < paiImageMap.size(); i++) {
                                sortArray.add(paiImageMap.get(i));
                            }
                            paiImageMap.clear();
                            // sendingIndex here is the service field at completion time, not a
                            // value captured when the upload started.
                            submitPaiPublish(pai_publishEntity, "",
                                    uploadItemDBId, sendingIndex,
                                    sortArray, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message publish_pai_failed = new Message();
                        publish_pai_failed.what = 3;
                        publish_pai_failed.arg1 = sendingIndex;
                        publish_pai_failed.obj = "上传图片失败……";
                        handler.sendMessageDelayed(publish_pai_failed, 1000);
                        Logger.info("complete", "上传图片失败");
                        Message message = new Message();
                        message.what = 1104;
                        message.obj = uploadItemDBId;
                        handler.sendMessageDelayed(message, 1000);
                    }
                } else {
                    if (uploadListener != null) {
                        uploadListener.onPublishFailure();

                    }
                    showPublishFailureToast();
                    Message publish_pai_failed = new Message();
                    publish_pai_failed.what = 3;
                    publish_pai_failed.arg1 = sendingIndex;
                    publish_pai_failed.obj = "上传图片失败……";
                    handler.sendMessageDelayed(publish_pai_failed, 1000);
                    Logger.info("complete", "上传图片失败");
                    Message message = new Message();
                    message.what = 1104;
                    message.obj = uploadItemDBId;
                    handler.sendMessageDelayed(message, 1000);
                }

                deleteLocalFile(filePath);
            }
        }

    }

    /**
     * 图集上传
     */
    public class CommonAttachUploadHandler implements UpCompletionHandler {

        public String localPath;
        public int total;

        public CommonAttachUploadHandler(String localPath, int total) {
            this.localPath = localPath;
            this.total = total;
        }

        @Override
        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        CommonAttachEntity attachEntity = new CommonAttachEntity();
                        attachEntity.setUrl(response.optString("name", key));
                        attachEntity.setHeight(response.getInt("h"));
                        attachEntity.setWidth(response.getInt("w"));
                        uploadedAttaches.add(attachEntity);
                        if (uploadedAttaches.size() == total) {
                            QiNiuUploadEvent event = new QiNiuUploadEvent();
                            event.setType("classify_qiniu_key");
                            event.setAttachList(uploadedAttaches);
                            MyApplication.getBus().post(event);
                        }
                    } catch (Exception e) {
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("image_upload_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }

                } else {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("image_upload_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * 分类信息字段图集
     */
    public class ClassifyPhotoUploadHandler implements UpCompletionHandler {

        public String localPath;
        public int total;
        public ClassifyPhotoEntity photo;

        public ClassifyPhotoUploadHandler(String localPath, String field_id, int total, ClassifyPhotoEntity photo) {
            this.localPath = localPath;
            this.total = total;
            this.photo = photo;
        }

        @Override
        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    Logger.print(key + "_张");
                    try {
                        photo.setKey(response.optString("name", key));
                        photo.setHeight(response.getInt("h"));
                        photo.setWidth(response.getInt("w"));
                        classifyPhotos.add(photo);
                        QiNiuUploadEvent event = new QiNiuUploadEvent();
                        event.setType("upload_image_progress");
                        event.setProgress(((double) classifyPhotos.size()) / total);
                        MyApplication.getBus().post(event);
                        if (total > 0 && classifyPhotos.size() == total) {
                            //最后一张图片上传完成,取出所有信息,构造fieldjson格式
                            List<FieldsEntity> fieldsEntityList = new ArrayList<>();
                            for (int i = 0; i < fieldsInfos.size(); i++) {
                                FieldsEntity fieldsEntity = new FieldsEntity();
                                FieldsInfoEntity fieldsInfoEntity = fieldsInfos.get(i);
                                fieldsEntity.setField_id(fieldsInfoEntity.getField_id());

                                if ("image".equals(fieldsInfoEntity.getType())) {

                                    List<ClassifyPhotoEntity> classifyPhotoEntities =
                                            fieldsInfoEntity
                                                    .getImages();
                                    List<ClassifyQiNiuKeyEntity> keys = new ArrayList<>();
                                    // All photos of the field are listed, including ones that were
                                    // already remote; their key and size are whatever the entity
                                    // already held.
                                    for (int j = 0; j < classifyPhotoEntities.size(); j++) {
                                        ClassifyQiNiuKeyEntity classifyQiNiuKeyEntity = new
                                                ClassifyQiNiuKeyEntity();
                                        classifyQiNiuKeyEntity.setHeight(classifyPhotoEntities
                                                .get(j).getHeight());
                                        classifyQiNiuKeyEntity.setWidth(classifyPhotoEntities
                                                .get(j).getWidth());
                                        classifyQiNiuKeyEntity.setUrl(classifyPhotoEntities
                                                .get(j).getKey());
                                        keys.add(classifyQiNiuKeyEntity);

                                    }

                                    fieldsEntity.setValue(JSON.toJSONString(keys));
                                } else {
                                    fieldsEntity.setValue(fieldsInfoEntity.getValue());

                                }
                                fieldsEntityList.add(fieldsEntity);
                            }

                            //加上隐藏字段
                            List<ClassifyHiddenDataEntity> hiddenDataEntityList = DraftDbUtils
                                    .getClassifyHiddenData(commitResult.getCid());
                            if (hiddenDataEntityList != null && hiddenDataEntityList.size() > 0) {
                                for (int i = 0; i < hiddenDataEntityList.size(); i++) {
                                    FieldsEntity fieldsEntity = new FieldsEntity();
                                    fieldsEntity.setField_id(hiddenDataEntityList.get(i)
                                            .getField_id());
                                    fieldsEntity.setValue(hiddenDataEntityList.get(i).getValue());
                                    fieldsEntityList.add(fieldsEntity);
                                }
                            }

                            //将fieldjson捆绑到commitresult中
                            String fieldJson = JSON.toJSONString(fieldsEntityList);
                            commitResult.setFieldJson(fieldJson);
                            QiNiuUploadEvent classify_qiniu_key = new QiNiuUploadEvent();
                            classify_qiniu_key.setType("classify_qiniu_key");
                            classify_qiniu_key.setCommitResult(commitResult);
                            MyApplication.getBus().post(classify_qiniu_key);

                        }
                    } catch (Exception e) {
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("image_upload_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }

                } else {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("image_upload_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    public class ClassifyImageKeyUploadHandler implements UpCompletionHandler {

        public String localPath;


        public ClassifyImageKeyUploadHandler(String localPath, String imagePath) {
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        ForumQiNiuKeyEntity qnke = new ForumQiNiuKeyEntity();
                        qnke.setPosition(optionId);
                        qnke.setUrl(response.optString("name", key));
                        qnke.setHeight(response.getInt("h"));
                        qnke.setWidth(response.getInt("w"));
                        QiNiuUploadEvent classify_qiniu_image_key = new QiNiuUploadEvent();
                        classify_qiniu_image_key.setType("classify_qiniu_image_key");
                        classify_qiniu_image_key.setQiNiuKey(qnke);
                        MyApplication.getBus().post(classify_qiniu_image_key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                        image_upload_fail.setType("qiniu_image_fail");
                        MyApplication.getBus().post(image_upload_fail);
                    }
                } else {
                    QiNiuUploadEvent image_upload_fail = new QiNiuUploadEvent();
                    image_upload_fail.setType("qiniu_image_fail");
                    MyApplication.getBus().post(image_upload_fail);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Runnable posted to the UI thread by showFailureToast; it holds the activity and the text, so
     * the toast is built on that thread.
     */
    class FailureTipsTask implements Runnable {
        private final Activity activity;
        private final String tips;

        FailureTipsTask(Activity activity, String tips) {
            this.activity = activity;
            this.tips = tips;
        }

        @Override
        public void run() {
            Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Token callback for editing a group: it compresses the local cover, uploads it under a
     * generated name whatever the rename flag says, and hands completion to
     * UpdateGroupIconUploadHandler. Token failures are ignored, so no UpdateGroupEvent is posted
     * for them.
     */
    class GroupCoverTokenCallback extends QfCallback<BaseEntity<UploadTokenEntity.Data>> {
        private final String newcover;
        private final int localGid;
        private final String newName;
        private final String newInto;

        GroupCoverTokenCallback(String newcover, int localGid, String newName, String newInto) {
            this.newcover = newcover;
            this.localGid = localGid;
            this.newName = newName;
            this.newInto = newInto;
        }

        @Override
        public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
            if (t != null) {

                String uploadToken = t.getData().getUpload_token() + "";
                final String remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(newcover);
                File previewGroupImg = null;
                // Compression runs outside the try, so if it throws, the exception leaves onSuc
                // and no upload or event follows.
                String path = ImageCompressUtils.compress(newcover, AppPaths.COMPRESS_DIR, ImageCompressUtils
                        .parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()), 0);
                try {
                    previewGroupImg = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UpdateGroupIconUploadHandler updateGroupIconUploadHandler =
                        new UpdateGroupIconUploadHandler(localGid, newName, newInto);
                uploadManager.put(previewGroupImg, remoteFileName,
                        uploadToken, updateGroupIconUploadHandler, null);
            }
        }

        @Override
        public void onAfter() {

        }

        @Override
        public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {

        }

        @Override
        public void onOtherRet(BaseEntity<UploadTokenEntity.Data> t, int id) {

        }
    }

    /**
     * Same flow for creating a group, with GroupPreviewImageUploadHandler calling createGroup;
     * token failures post nothing.
     */
    class GroupCoverNewTokenCallback extends QfCallback<BaseEntity<UploadTokenEntity.Data>> {
        private final String localPath;
        private final int groupId;
        private final String groupName;
        private final String desc;

        GroupCoverNewTokenCallback(String localPath, int groupId, String groupName, String desc) {
            this.localPath = localPath;
            this.groupId = groupId;
            this.groupName = groupName;
            this.desc = desc;
        }

        @Override
        public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
            if (t != null) {
                String uploadToken = t.getData().getUpload_token() + "";
                final String remoteFileName = UploadHelper.createFileName() + ImageCompressUtils.getSuffix(localPath);
                File previewGroupImg = null;
                String path = ImageCompressUtils.compress(localPath, AppPaths.COMPRESS_DIR, ImageCompressUtils
                                .parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()),
                        0);
                try {
                    previewGroupImg = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GroupPreviewImageUploadHandler groupPreviewImageUploadHandler =
                        new GroupPreviewImageUploadHandler(groupId, groupName, desc);
                uploadManager.put(previewGroupImg, remoteFileName,
                        uploadToken, groupPreviewImageUploadHandler, null);
            }
        }

        @Override
        public void onAfter() {

        }

        @Override
        public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {

        }

        @Override
        public void onOtherRet(BaseEntity<UploadTokenEntity.Data> t, int id) {

        }
    }

    class GroupPreviewImageUploadHandler implements UpCompletionHandler {

        private final int localGid;
        private final String groupName;
        private final String desc;

        GroupPreviewImageUploadHandler(int localGid, String groupName, String desc) {

            this.localGid = localGid;
            this.groupName = groupName;
            this.desc = desc;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        String remoteFilePath = response.optString("name", key);
                        createGroup(localGid, groupName, remoteFilePath, desc);
                    } catch (Exception e) {
                        MyApplication.getBus().post(new CreateGroupEvent(false, "服务器异常，请更换图片重新编辑", localGid));
                    }
                } else {
                    MyApplication.getBus().post(new CreateGroupEvent(false, "网络异常，请稍后再试", localGid));
                }
            }
        }
    }

    class UpdateGroupIconUploadHandler implements UpCompletionHandler {

        private final int localGid;
        private final String groupName;
        private final String desc;

        UpdateGroupIconUploadHandler(int localGid, String groupName, String desc) {

            this.localGid = localGid;
            this.groupName = groupName;
            this.desc = desc;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    //更新群信息
                    String remoteFilePath = response.optString("name", key);
                    updateGroup(localGid, groupName, remoteFilePath, desc);

                } else {
                    MyApplication.getBus().post(new UpdateGroupEvent(false,
                            "网络异常，请稍后再试",
                            localGid));
                }
            }
        }
    }

    /**
     * Carries the pai row, video path, row id and sending index from publishPaiVideo into the
     * token response.
     */
    class PaiVideoTokenCallback extends QfCallback<BaseEntity<UploadTokenEntity.Data>> {
        private final Pai_PublishEntity publishEntity;
        private final String path;
        private final long uploadItemDBId;
        private final int sendingIndex;

        PaiVideoTokenCallback(
                Pai_PublishEntity publishEntity, String path, long uploadItemDBId, final int
                sendingIndex) {
            this.publishEntity = publishEntity;
            this.path = path;
            this.uploadItemDBId = uploadItemDBId;
            this.sendingIndex = sendingIndex;
        }

        @Override
        public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
            if (t == null || t.getData() == null) {
                onVideoUploadFailed();
                return;
            }
            String uploadToken = t.getData().getUpload_token() + "";
            String remoteFileName = t.getData().getRename() == 1 ? UploadHelper.createFileName() + ".mp4" : null;
            uploadManager.put(new File(path), remoteFileName, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        try {
                            JSONArray paiImgArray = new JSONArray();
                            PublishVideoEntity publishVideoEntity = publishEntity
                                    .getPublishVideoEntity();

                            // The stored URL changes from the local path to the uploaded name
                            // before submitPaiPublish sends the video entity.
                            publishVideoEntity.setUrl(response.optString("name", key));
                            publishEntity.setState(3);
                            DaoProvider.getPaiPublishDao().update(publishEntity);
                            // Size and duration are measured on the local file that was just
                            // uploaded.
                            double fileSize = FileSizeUtils.getFileSize(path, 2);
                            int durationSeconds = VideoUtils.getVideoDuration(path);
                            publishVideoEntity.setVideo_size(fileSize);
                            publishVideoEntity.setTime_length(durationSeconds);
                            DaoProvider.getPublishVideoDao().update(publishVideoEntity);
                            if (uploadListener != null) {

                                uploadListener.onVideoUploadProgress(publishEntity.getId(), 1);
                            }
                            submitPaiPublish(publishEntity, path, uploadItemDBId, sendingIndex,
                                    paiImgArray, 15);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        onVideoUploadFailed();
                    }
                }
            }, null);
        }

        @Override
        public void onAfter() {

        }

        @Override
        public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> response, Throwable t, int id) {
            onVideoUploadFailed();
        }

        @Override
        public void onOtherRet(BaseEntity<UploadTokenEntity.Data> t, int id) {
            onVideoUploadFailed();
        }

        /**
         * Shared failure path: the listener and the toast come first, then message 3 with the
         * network hint a second later, and the row is stored with DraftDbUtils.STATE_FAILED.
         */
        private void onVideoUploadFailed() {
            if (uploadListener != null) {
                uploadListener.onPublishFailure();

            }
            showPublishFailureToast();
            Message publish_pai_failed = new Message();
            publish_pai_failed.what = 3;
            publish_pai_failed.arg1 = sendingIndex;
            publish_pai_failed.obj = "发布视频失败，请检查网络设置后重新发布";
            handler.sendMessageDelayed(publish_pai_failed, 1000);
            publishEntity.setState(DraftDbUtils.STATE_FAILED);
            DaoProvider.getPaiPublishDao().update(publishEntity);
        }
    }
}
