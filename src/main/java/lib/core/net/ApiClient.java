/*
 * Holds the single Retrofit instance used for server calls. Every request gets the logged-in
 * user's token header, JSON is converted with fastjson, and callbacks are posted to the main
 * thread. Service interfaces are created through create. Three prefetch methods fire requests
 * whose replies are ignored.
 */
package lib.core.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.melvaren.net.R;
import com.melvaren.net.base.retrofit.BaseEntity;

import lib.common.account.user.UserDataUtils;
import lib.core.util.AppUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiClient {
    private static ApiClient instance;
    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // The token is read on every request, so login or logout takes effect without
            // rebuilding the client. With no user the token is empty and no header is sent.
            String token = UserDataUtils.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.getContext().getString(R.string.host))
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .callbackExecutor(cmd -> new Handler(Looper.getMainLooper()).post(cmd))
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static <T> T create(Class<T> service) {
        return getInstance().retrofit.create(service);
    }

    // 角标、标签、用户信息的预取：请求发出即可，结果由服务端缓存
    public void prefetchBadge(int pattern) {
        // Example: prefetchBadge(2) sends GET prefetch/badge?pattern=2, relative to the host.
        prefetch("badge", pattern);
    }

    public void prefetchTags(int pattern) {
        prefetch("tags", pattern);
    }

    public void prefetchUserInfo(int pattern) {
        prefetch("user-info", pattern);
    }

    private void prefetch(String what, int pattern) {
        // Both callback methods are empty, so the reply and any failure are discarded.
        retrofit.create(PrefetchApi.class).prefetch(what, pattern).enqueue(new Callback<BaseEntity<Object>>() {
            @Override
            public void onResponse(Call<BaseEntity<Object>> call, Response<BaseEntity<Object>> response) {
            }

            @Override
            public void onFailure(Call<BaseEntity<Object>> call, Throwable t) {
            }
        });
    }

    interface PrefetchApi {
        @GET("prefetch/{what}")
        Call<BaseEntity<Object>> prefetch(@Path("what") String what, @Query("pattern") int pattern);
    }
}
