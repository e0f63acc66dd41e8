/*
 * Turns Retrofit's two callbacks into four hooks. onAfter runs in a finally block on both paths,
 * so it fires once per call even if a hook throws. A body that is not a BaseEntity is treated as
 * ret 0.
 */
package com.melvaren.net.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

// ret 0 -> onSuc；其他 ret -> onOtherRet；无 body 或 HTTP 错误 -> onFail(code)；网络失败 -> onFail(-1)；最后 onAfter。
public abstract class QfCallback<T> implements Callback<T> {

    public abstract void onSuc(T t);

    public abstract void onOtherRet(T t, int ret);

    public abstract void onFail(Call<T> call, Throwable t, int code);

    public abstract void onAfter();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            T body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A successful 204 response with no body also lands here, with code 204, and the
                // HttpException wraps the response.
                onFail(call, new HttpException(response), response.code());
                return;
            }
            // For example, a BaseEntity with ret 2 goes to onOtherRet(body, 2), while a plain
            // String body goes to onSuc.
            int ret = body instanceof BaseEntity ? ((BaseEntity<?>) body).getRet() : 0;
            if (ret == 0) {
                onSuc(body);
            } else {
                onOtherRet(body, ret);
            }
        } finally {
            onAfter();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onFail(call, t, -1);
        } finally {
            onAfter();
        }
    }
}
