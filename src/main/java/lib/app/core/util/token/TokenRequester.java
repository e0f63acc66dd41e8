/*
 * Asks the server for an upload token using UploadHelper's scene and image type, sending the type
 * as the string "1". It turns the three reply paths into TokenCallback calls. ApiClient posts
 * Retrofit callbacks to the main looper, so the TokenCallback runs on the main thread.
 */
package lib.app.core.util.token;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.js.UploadTokenEntity;

import lib.app.core.api.UploadTokenService;
import lib.app.core.util.UploadHelper;
import lib.core.net.ApiClient;
import retrofit2.Call;

/**
 * 请求图片上传凭证
 */
public class TokenRequester {

    public static void request(final TokenCallback callback) {
        ApiClient.create(UploadTokenService.class).getUploadToken(UploadHelper.TOKEN_SCENE, String.valueOf(UploadHelper.IMAGE_TYPE))
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> t) {
                        callback.onTokenSuccess(t);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> ret, int errCode) {
                        // A reply that is not a success passes on the server's text, and a
                        // transport failure passes null, as TokenCallback documents.
                        callback.onError(ret.getText());
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int code) {
                        callback.onError(null);
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }
}
