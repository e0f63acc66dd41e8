/*
 * Logs the user out. The caller's Callback gets onStart at once, then the user/logout request is
 * queued. Only when the server reports success are the stored user and the chat login cleared,
 * followed by onSuccess. Any other ret, or a transport error, reports onFailure with a message and
 * leaves local state as it was.
 */
package app.client.core.util;

import com.hyphenate.chat.EMClient;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;

import lib.common.account.UserStore;
import lib.core.net.ApiClient;
import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 退出登录: 通知服务器, 再清掉本地登录用户和聊天登录.
 */
public class CloudAccountApi {

    public interface Callback {
        void onStart();

        void onFailure(String message);

        void onSuccess();
    }

    public interface Service {
        @POST("user/logout")
        Call<BaseEntity<String>> logout();
    }

    public static void logout(final Callback callback) {
        // Runs on the calling thread, before the request is queued.
        callback.onStart();
        ApiClient.create(Service.class).logout().enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                UserStore.getInstance().clear();
                EMClient.getInstance().logout(true);
                callback.onSuccess();
            }

            @Override
            public void onOtherRet(BaseEntity<String> entity, int ret) {
                callback.onFailure(entity.getText());
            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable t, int code) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onFailure(String.valueOf(t.getMessage()));
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
