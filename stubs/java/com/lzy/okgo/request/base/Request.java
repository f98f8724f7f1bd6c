// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): one HTTP request run on the shared client.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T> {

    protected final String url;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<String, List<String>>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The value replaces earlier values of the key unless isReplace is given as false. */
    protected void putParam(String key, String value, boolean... isReplace) {
        if (key == null) {
            return;
        }
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<String>();
            params.put(key, values);
        }
        values.add(value == null ? "" : value);
    }

    protected Map<String, List<String>> getParams() {
        return params;
    }

    /** The okhttp3 request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    /**
     * Sends the request on the client's worker threads. onStart, onSuccess/onError and onFinish
     * reach the callback on the main thread; convertResponse runs on the worker thread.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        runOnMain(delivery, new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        final Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest());
        } catch (final Exception e) {
            deliverError(delivery, callback, Response.<T>error(e, null, null));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(delivery, callback, Response.<T>error(e, c, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try {
                    // Any status outside 2xx counts as an error here, while OkGo itself treats
                    // only 404 and 5xx as errors and passes other codes on to convertResponse.
                    if (!raw.isSuccessful()) {
                        IOException failure = new IOException("HTTP " + raw.code() + " " + raw.message() + " for " + url);
                        deliverError(delivery, callback, Response.<T>error(failure, c, raw));
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliverSuccess(delivery, callback, Response.success(body, c, raw));
                } catch (Throwable t) {
                    deliverError(delivery, callback, Response.<T>error(t, c, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverSuccess(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    private void deliverError(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Handler delivery, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            delivery.post(runnable);
        }
    }
}
