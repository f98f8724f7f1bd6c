/*
 * A single OkHttpClient with 15-second connect, read and write timeouts backs every Retrofit built
 * here. Each Retrofit is cached in a map under its exact base URL text, so repeat calls reuse it.
 */
package com.miberen.bbdb.update;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services with a Gson converter; one Retrofit per base URL. Callbacks of
 * enqueued calls run on the main thread.
 */
public class ServiceFactory {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Read and written only inside the synchronized createServiceFrom; keys compare as plain
     * strings, so two spellings of one host build two Retrofits.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static synchronized <T> T createServiceFrom(Class<T> serviceClass, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in a slash, throwing before
            // anything is cached.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainExecutor)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Each call returns a new proxy of serviceClass; only the Retrofit behind it is shared.
        return retrofit.create(serviceClass);
    }
}
