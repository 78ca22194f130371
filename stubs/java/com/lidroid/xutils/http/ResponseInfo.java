/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the answer handed to
 * RequestCallBack.onSuccess (the body text in result, the HTTP status in statusCode).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public T result;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
