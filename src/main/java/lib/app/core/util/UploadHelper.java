/*
 * Uploads classified-post attachments to Qiniu storage and submits classified form fields to the
 * server. Each outcome is posted as an event on the app bus and then passed to an optional
 * callback. Attachments are compressed, then one upload token is fetched through TokenRequester,
 * and every file goes through a shared UploadManager. The returned keys and sizes are written back
 * into the attachment list. Field submission reads the draft and hidden values for a category id
 * from the local draft database and deletes those drafts only when the server accepts them.
 */
package lib.app.core.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melvaren.net.MyApplication;
import com.melvaren.net.R;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.classify.entity.CommitResultEntity;
import com.melvaren.net.classify.entity.FieldsEntity;
import com.melvaren.net.entity.js.UploadTokenEntity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.melvaren.net.entity.common.CommonAttachEntity;
import lib.app.base.config.AppPaths;
import lib.app.core.api.ForumService;
import lib.app.core.db.DraftDbUtils;
import lib.app.core.event.upload.QiNiuUploadEvent;
import lib.app.core.util.token.TokenCallback;
import lib.app.core.util.token.TokenRequester;
import lib.core.net.ApiClient;
import retrofit2.Call;

/**
 * 上传凭证参数与分类信息的上传、提交
 */
public class UploadHelper {
    public static final String TOKEN_SCENE = "app";
    public static final int IMAGE_TYPE = 1;
    public static final int AUDIO_TYPE = 2;
    private static UploadManager uploadManager;

    /**
     * Receives the outcome. For the public methods, data is the attachment list or the commit
     * result. Inside uploadFiles, data is the response array on success and the error text or null
     * on failure.
     */
    public interface Callback {
        void onResult(boolean success, Object data);
    }

    /**
     * Builds "app_", a 14-digit local timestamp, an underscore and the first 8 characters of a
     * random UUID, so two files named in the same second still get different names.
     */
    public static String createFileName() {
        return "app_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + "_"
                + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * 分类信息附件(company_params)压缩上传,全部完成后发 classify_qiniu_key(附件列表)
     */
    @SuppressWarnings("unchecked")
    public static void uploadClassifyAttach(Context context, Intent intent, final Callback callback) {
        // The extra must hold a list of attachments. paths[i] is the compressed copy of
        // attaches[i], so upload results map back to attachments by index.
        final List<CommonAttachEntity> attaches = (List<CommonAttachEntity>) intent.getSerializableExtra("company_params");
        String[] paths = new String[attaches.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = ImageCompressUtils.compress(attaches.get(i).getUrl(), AppPaths.COMPRESS_DIR,
                    ImageCompressUtils.parseCompressConfig(ConfigProvider.getInstance().getImageCompressConfig()), 0);
        }
        uploadFiles(paths, new Callback() {
            @Override
            public void onResult(boolean success, Object data) {
                QiNiuUploadEvent event = new QiNiuUploadEvent();
                // On failure no attachment list is set on the event, and the callback still
                // receives the list with its original local URLs.
                event.setType(success ? "classify_qiniu_key" : "image_upload_fail");
                if (success) {
                    // responses is in the same order as paths, so entry i holds the stored key in
                    // "name" and the pixel size in "w" and "h" for attachment i. A missing field
                    // gives an empty string or 0.
                    JSONObject[] responses = (JSONObject[]) data;
                    for (int i = 0; i < responses.length; i++) {
                        attaches.get(i).setUrl(responses[i].optString("name"));
                        attaches.get(i).setWidth(responses[i].optInt("w"));
                        attaches.get(i).setHeight(responses[i].optInt("h"));
                    }
                    event.setAttachList(attaches);
                }
                MyApplication.getBus().post(event);
                if (callback != null) {
                    callback.onResult(success, attaches);
                }
            }
        });
    }

    /**
     * 分类字段(field_value 的草稿字段及隐藏字段)提交到服务器,成功后清掉草稿并发 classify_qiniu_key(带表单 id)
     */
    public static void uploadCategoryFields(Context context, Intent intent, final Callback callback) {
        // The extra must hold a CommitResultEntity. Its category id selects which drafts are sent
        // and which are deleted afterwards.
        final CommitResultEntity commitResult = (CommitResultEntity) intent.getSerializableExtra("field_value");
        final long cid = commitResult.getCid();
        List<FieldsEntity> fields = new ArrayList<>();
        // Draft field values come first and hidden values second, each in database order. Both are
        // flattened into one JSON array of field_id/value pairs.
        for (FieldsInfoEntity info : DraftDbUtils.getFieldsInfo(cid)) {
            addField(fields, info.getField_id(), info.getValue());
        }
        for (ClassifyHiddenDataEntity hidden : DraftDbUtils.getClassifyHiddenData(cid)) {
            addField(fields, hidden.getField_id(), hidden.getValue());
        }
        commitResult.setFieldJson(JSON.toJSONString(fields));
        ApiClient.create(ForumService.class).publishClassify(cid, commitResult.getFieldJson())
                .enqueue(new QfCallback<BaseEntity<Integer>>() {
                    @Override
                    public void onSuc(BaseEntity<Integer> t) {
                        // The server's data is the new form id, which is written back into the
                        // commit result that the event carries.
                        commitResult.setId(t.getData());
                        // Drafts are removed only after the server accepts them, so any failure
                        // leaves them in place for another attempt.
                        DraftDbUtils.deleteClassifyData(cid);
                        DraftDbUtils.deleteClassifyHiddenData(cid);
                        onPublished(true);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<Integer> ret, int errCode) {
                        // A non-success reply and a network failure are both reported as
                        // classify_publish_fail, and the drafts stay unchanged.
                        onPublished(false);
                    }

                    @Override
                    public void onFail(Call<BaseEntity<Integer>> call, Throwable t, int code) {
                        onPublished(false);
                    }

                    @Override
                    public void onAfter() {
                    }

                    private void onPublished(boolean success) {
                        QiNiuUploadEvent event = new QiNiuUploadEvent();
                        event.setType(success ? "classify_qiniu_key" : "classify_publish_fail");
                        event.setCommitResult(commitResult);
                        MyApplication.getBus().post(event);
                        if (callback != null) {
                            callback.onResult(success, commitResult);
                        }
                    }
                });
    }

    private static void addField(List<FieldsEntity> fields, String fieldId, String value) {
        FieldsEntity field = new FieldsEntity();
        field.setField_id(fieldId);
        field.setValue(value);
        fields.add(field);
    }

    /**
     * 用一个凭证上传全部文件;都成功时回调七牛的应答(按文件顺序),任一失败时回调一次失败
     */
    private static void uploadFiles(final String[] paths, final Callback callback) {
        TokenRequester.request(new TokenCallback() {
            @Override
            public void onTokenSuccess(BaseEntity<UploadTokenEntity.Data> entity) {
                // Each completion writes its own slot, so the array keeps file order no matter in
                // which order the uploads finish.
                final JSONObject[] responses = new JSONObject[paths.length];
                // Holds the count of uploads still pending. It sits in a one-element array so the
                // anonymous handlers can decrement it.
                final int[] left = {paths.length};
                // With no files the loop below does nothing, so success with an empty array is
                // reported here directly.
                if (paths.length == 0) {
                    callback.onResult(true, responses);
                }
                for (int i = 0; i < paths.length; i++) {
                    final int index = i;
                    // When the token asks for renaming (rename == 1), each file gets a freshly
                    // generated name that keeps its suffix. Otherwise the key passed is null.
                    String key = entity.getData().getRename() == 1 && paths[i] != null
                            ? createFileName() + ImageCompressUtils.getSuffix(paths[i]) : null;
                    getUploadManager().put(paths[i] == null ? null : new File(paths[i]), key, entity.getData().getUpload_token(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // Once the count reaches 0, through full success or through a
                                    // failure that zeroed it, later completions are ignored, so
                                    // the callback fires only once.
                                    if (left[0] <= 0) {
                                        return;
                                    }
                                    if (!info.isOK()) {
                                        // Zeroing the count turns the first failed file into the
                                        // single failure report, even while other files are still
                                        // uploading.
                                        left[0] = 0;
                                        callback.onResult(false, null);
                                        return;
                                    }
                                    responses[index] = response;
                                    // Example: three files start with left = 3, and the third
                                    // successful reply brings it to 0 and reports the full array.
                                    if (--left[0] == 0) {
                                        callback.onResult(true, responses);
                                    }
                                }
                            }, null);
                }
            }

            @Override
            public void onError(String msg) {
                callback.onResult(false, msg);
            }
        });
    }

    /**
     * Synchronized so concurrent first calls build only one manager. The manager is pinned to the
     * upload host taken from the string resources.
     */
    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{CommonUtils.getString(R.string.upload_img_url)})).useHttps(false).build());
        }
        return uploadManager;
    }
}
