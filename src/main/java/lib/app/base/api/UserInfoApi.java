/*
 * Retrofit declaration of the avatar update call: a free-form map is sent as the POST body, and
 * the response wraps the updated user info.
 */
package lib.app.base.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.login.v5_0.NewUserInfoEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserInfoApi {
    /**
     * user_id, avatar, isDefaultAvatar; 头像存到当前登录用户
     */
    @POST("user/update-avatar")
    Call<BaseEntity<NewUserInfoEntity>> updateAvatar(@Body Map<String, Object> map);
}
