// Stand-in for the maker's cross-promotion library (not served): its server is not rebuilt, so the
// client points at a port of this machine where nothing answers and every call ends in onFailure.
package com.dwi.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    static final String BASE_URL = "http://127.0.0.1:9/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getSkylightClient() {
        if (retrofit == null) {
            // Daemon call threads, so a pending call never keeps the process alive.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "ApiClient");
                        t.setDaemon(true);
                        return t;
                    })))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
