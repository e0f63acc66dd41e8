package app.main.core.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.login.v5_0.ImgVerifyCodeEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls post a JSON body built from the map.
 */
public interface LoginService {
    /**
     * sessKey 为空时服务器发新的 sessKey; 返回是否开启图形验证及 JPEG 验证码 (data URI)
     */
    @POST("user/image-verify-code")
    Call<BaseEntity<ImgVerifyCodeEntity>> getImageVerifyCode(@Body Map<String, Object> map);

    /**
     * phone, code(图形验证码), type, sessKey; 705 = 手机号已注册
     */
    @POST("user/send-verify-code")
    Call<BaseEntity<String>> sendVerifyCode(@Body Map<String, Object> map);
}
