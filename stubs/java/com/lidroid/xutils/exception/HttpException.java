/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the failure handed to
 * RequestCallBack.onFailure; the code is the HTTP status for an answer >= 300, 0 for a network error.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
