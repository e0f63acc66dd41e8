/*
 * Hooks with empty defaults. BaseRequest calls onBefore, then onSuccess or onFailure, then
 * onAfter, and takes T from the subclass declaration.
 */
package app.main.core.callback;

import app.net.client.HttpRequest;

/**
 * 请求回调，都在主线程执行；应答按子类声明的类型 T 解析
 */
public abstract class ResponseCallback<T> {
    public void onBefore(HttpRequest request) {
    }

    public void onSuccess(T response) {
    }

    public void onFailure(int code, String msg) {
    }

    public void onAfter() {
    }
}
