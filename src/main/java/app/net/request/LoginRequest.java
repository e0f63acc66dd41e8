/*
 * Builds request parameters for login, verification, paging and order calls and hands them to the
 * network layer. Every method except thirdPartyLogin fills a fastjson JSONObject and passes it,
 * with a RequestPaths constant, to the inherited sendRequest, which reports through a
 * ResponseCallback typed by the class parameter T. thirdPartyLogin instead fills a HashMap and
 * enqueues LoginApi.thirdLogin on a Retrofit client from ApiClient, reporting through a
 * QfCallback.
 */
package app.net.request;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.my.ThirdLoginType;

import lib.core.net.ApiClient;
import app.net.api.LoginApi;
import app.net.base.BaseRequest;
import app.main.core.callback.ResponseCallback;
import app.net.http.config.RequestPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录注册相关的网络请求
 */

public class LoginRequest<T> extends BaseRequest<T> {

    public void requestPage(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // If a put throws, the stack trace is printed and sendRequest still runs with whatever
        // keys were added before the failure.
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.PAGE_LIST, params, callback);
    }

    /**
     * Sends the same type and code keys as requestByTypeCode, but to the ALT_TYPE_CODE path
     * instead of TYPE_CODE.
     */
    public void requestByTypeCode2(int type, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.ALT_TYPE_CODE, params, callback);
    }

    /**
     * The server keys are auth_code, sms_code and pwd, so the Java parameter names do not match
     * the wire names.
     */
    public void verifyAuthCodeAndPwd(String authCode, String smsCode, String password, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("auth_code", authCode);
            params.put("sms_code", smsCode);
            params.put("pwd", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.AUTH_CODE_PWD, params, callback);
    }

    /**
     * Sends the code under verifyCode together with key; verifyCode sends the same code key with
     * no key.
     */
    public void verifyCodeWithKey(String code, String key, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("verifyCode", code);
            params.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.VERIFY_CODE_KEY, params, callback);
    }

    public void requestByTypeCode(int type, String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.TYPE_CODE, params, callback);
    }

    public void verifyCode(String code, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("verifyCode", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.VERIFY_CODE, params, callback);
    }

    public void thirdPartyLogin(@ThirdLoginType String thirdPartyType, int type, String openId, String unionId, String nickName,
                                QfCallback<BaseEntity<String>> callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("thirdPartyType", thirdPartyType);
            map.put("type", type);
            map.put("openId", openId);
            map.put("unionId", unionId);
            map.put("nickname", nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue runs the call asynchronously, so the method returns before the callback fires.
        ApiClient.create(LoginApi.class).thirdLogin(map).enqueue(callback);
    }

    /**
     * Six order values are sent under snake_case keys: sendType becomes send_type, payTarget
     * pay_target and allowPayType allow_pay_type.
     */
    public void submitSendOrder(int type, String item, int sendType, String address, int payTarget, int allowPayType, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("item", item);
            params.put("send_type", sendType);
            params.put("address", address);
            params.put("pay_target", payTarget);
            params.put("allow_pay_type", allowPayType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.SEND_ORDER, params, callback);
    }


}
