/*
 * Wraps the OkHttp request that BaseRequest hands to onBefore before sending.
 */
package app.net.client;

import okhttp3.Request;

/**
 * 即将发出的请求
 */
public class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }
}
