/*
 * Builds the verify-code request body and sends it through BaseRequest to
 * user/request-verify-code.
 */
package app.main.core.request;

import com.alibaba.fastjson.JSONObject;

import app.main.core.callback.ResponseCallback;
import app.net.base.BaseRequest;

public class RequestHelper<T> extends BaseRequest<T> {

    /**
     * 经请求层发送验证码 (邮箱验证等, 不带 sessKey); code 为图形验证码
     */
    public void requestVerifyCode(int type, String phone, String code, ResponseCallback<T> callback) {
        // A null phone or code stays in the JSON as null, because BaseRequest writes null values.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("phone", phone);
        params.put("code", code);
        sendRequest("user/request-verify-code", params, callback);
    }
}
