/*
 * Generic JSON POST client. sendRequest serializes the params, calls the callback's onBefore on
 * the calling thread and queues the call on one shared OkHttp client. Both outcomes are posted to
 * the main thread into deliver, which parses a successful body into the callback's declared type,
 * calls onSuccess or onFailure, and then always calls onAfter.
 */
package app.net.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melvaren.net.R;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.main.core.callback.ResponseCallback;
import app.net.client.HttpRequest;
import lib.core.util.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 JSON 体（null 值照样写出）POST 到 host + path，应答解析后在主线程交给回调
 */
public class BaseRequest<T> {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected void sendRequest(String path, JSONObject params, final ResponseCallback<T> callback) {
        Request request = new Request.Builder()
                .url(AppUtils.getContext().getString(R.string.host) + path)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(params, SerializerFeature.WriteMapNullValue)))
                .build();
        callback.onBefore(new HttpRequest(request));
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors use code -1 and the exception's message.
                MAIN.post(() -> deliver(false, -1, e.getMessage(), callback));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read here on the background thread; only plain values cross to the
                // main thread, and a missing body counts as "".
                String body = response.body() == null ? "" : response.body().string();
                MAIN.post(() -> deliver(response.isSuccessful(), code, body, callback));
            }
        });
    }

    private void deliver(boolean ok, int code, String body, ResponseCallback<T> callback) {
        T data = null;
        String msg = body;
        // Only a 2xx body is parsed; otherwise onFailure gets the status code with the raw body as
        // its message.
        if (ok) {
            try {
                data = parse(body, callback);
            } catch (Exception e) {
                msg = e.getMessage();
            }
        }
        // A parse that returns null or throws also ends in onFailure; a thrown error supplies its
        // message in place of the body.
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(code, msg);
        }
        callback.onAfter();
    }

    @SuppressWarnings("unchecked")
    private T parse(String body, ResponseCallback<T> callback) {
        // T comes from the callback's direct generic superclass: new ResponseCallback<Foo>(){}
        // parses into Foo, while a String argument or an unparameterized superclass passes the raw
        // body through.
        Type type = callback.getClass().getGenericSuperclass();
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
        return type == String.class ? (T) body : JSON.parseObject(body, type);
    }
}
