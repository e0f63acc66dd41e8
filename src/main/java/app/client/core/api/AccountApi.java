/*
 * Retrofit declaration of a POST to user/delete-account with no body, answered with the server's
 * BaseEntity wrapper holding string data.
 */
package app.client.core.api;

import com.melvaren.net.base.retrofit.BaseEntity;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 账号注销接口.
 */
public interface AccountApi {
    @POST("user/delete-account")
    Call<BaseEntity<String>> deleteAccount();
}
