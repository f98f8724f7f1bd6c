/*
 * Base for OkGo request callbacks. convertResponse reads the whole body as text and returns null
 * for a missing or empty body. Otherwise it parses the text into T with Gson, logging the URL and
 * the raw text when parsing gives null. Subclasses handle the result in onSuccess, while onError
 * only logs the URL and the exception.
 */
package com.room.basemodel.callback;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.LogUtils;

import okhttp3.ResponseBody;

/**
 * Parses the JSON answer into T with Gson. An empty or unreadable body gives onSuccess a null
 * body; onError is left for transport and HTTP failures.
 */
public abstract class NormalTypeCallback<T> extends AbsCallback<T> {

    private static final String TAG = "NormalTypeCallback";

    /**
     * Must be a plain class: a Class object cannot carry type arguments, so a generic T like a
     * list is parsed without its element type.
     */
    private final Class<T> clazz;

    public NormalTypeCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() reads and consumes the body, so it can be read only once; the logging below
        // reuses this copy.
        String json = body.string();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T result = GsonUtils.fromJson(json, clazz);
        if (result == null) {
            LogUtils.e(TAG, response.request().url() + " answered: " + json);
        }
        return result;
    }

    @Override
    public void onError(Response<T> response) {
        // Allows a null response and a missing raw call, in which case the URL is empty and the
        // exception may print as null.
        Throwable exception = response == null ? null : response.getException();
        String url = "";
        if (response != null && response.getRawCall() != null) {
            url = String.valueOf(response.getRawCall().request().url());
        }
        LogUtils.e(TAG, "request failed " + url + ": " + exception);
    }
}
