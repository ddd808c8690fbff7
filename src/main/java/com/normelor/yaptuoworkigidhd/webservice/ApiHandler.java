/*
 * Creates a fresh Retrofit ApiService for the given base URL on each call. All of them share one
 * OkHttp client, so connections and threads are pooled across services.
 */
package com.normelor.yaptuoworkigidhd.webservice;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app's server. Callbacks are posted to the main looper.
 */
public class ApiHandler {

    private static final OkHttpClient client = new OkHttpClient();

    public static ApiService getApiService(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Posts every callback to the main thread, so onResponse and onFailure may
                        // touch views and service state directly.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build()
                .create(ApiService.class);
    }
}
