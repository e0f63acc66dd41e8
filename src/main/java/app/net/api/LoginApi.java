/*
 * Two Retrofit calls. user/third-login sends the map as the request body through the configured
 * converter. user/change-password posts the old and new password as form fields.
 */
package app.net.api;

import com.melvaren.net.base.retrofit.BaseEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @POST("user/third-login")
    Call<BaseEntity<String>> thirdLogin(@Body Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/change-password")
    Call<BaseEntity<String>> changePassword(@Field("old_pwd") String oldPwd, @Field("new_pwd") String newPwd);
}
