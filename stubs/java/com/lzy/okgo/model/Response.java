// Stand-in for OkGo 3 (com.lzy.okgo.model.Response): the outcome of one request.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private int code = -1;
    private String message;
    private okhttp3.Response rawResponse;
    private Call rawCall;

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<T>();
        response.body = body;
        response.rawCall = rawCall;
        response.setRawResponse(rawResponse);
        return response;
    }

    public static <T> Response<T> error(Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<T>();
        response.exception = exception;
        response.rawCall = rawCall;
        response.setRawResponse(rawResponse);
        // Unlike OkGo, whose message() is null when there is no raw response, this stub falls back
        // to the exception's message.
        if (response.message == null && exception != null) {
            response.message = exception.getMessage();
        }
        return response;
    }

    private void setRawResponse(okhttp3.Response rawResponse) {
        this.rawResponse = rawResponse;
        if (rawResponse != null) {
            code = rawResponse.code();
            message = rawResponse.message();
        }
    }

    public T body() {
        return body;
    }

    /** HTTP status code, or -1 when no answer arrived. */
    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
