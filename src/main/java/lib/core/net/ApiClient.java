package lib.core.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.melvaren.net.R;

import lib.common.account.user.UserDataUtils;
import lib.core.util.AppUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class ApiClient {
    private static ApiClient instance;
    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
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

    // 角标、标签、用户信息的预取：本应用代码中没有对应接口，无可预取
    public void prefetchBadge(int pattern) {
    }

    public void prefetchTags(int pattern) {
    }

    public void prefetchUserInfo(int pattern) {
    }
}
