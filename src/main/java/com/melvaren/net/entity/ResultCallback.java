/*
 * Two abstract hooks: onError receives the request and exception, and onSuccess receives an
 * untyped response.
 */
package com.melvaren.net.entity;

import okhttp3.Request;

public abstract class ResultCallback {
    public abstract void onError(Request request, Exception e, int id);

    public abstract void onSuccess(Object response);
}
