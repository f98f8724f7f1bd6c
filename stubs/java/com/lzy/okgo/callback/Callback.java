// Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): what a request reports to its caller.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Main thread, before the request is sent. */
    void onStart(Request<T> request);

    /** Main thread, with the converted body. */
    void onSuccess(Response<T> response);

    /** Main thread, on a transport failure, an HTTP status outside 2xx or a conversion failure. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();

    /** Worker thread: turns the raw answer into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
