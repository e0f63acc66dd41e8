/*
 * Receives the outcome of an upload token request from TokenRequester: either success with the
 * full response entity or an error message.
 */
package lib.app.core.util.token;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.js.UploadTokenEntity;

public interface TokenCallback {

    void onTokenSuccess(BaseEntity<UploadTokenEntity.Data> entity);

    /**
     * @param msg 服务器的提示,网络失败时为 null
     */
    void onError(String msg);
}
