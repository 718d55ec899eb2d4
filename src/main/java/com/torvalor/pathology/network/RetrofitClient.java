package com.torvalor.pathology.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the single Retrofit instance. BASE_URL is the one setting for the backend's address: the
 * API, the report, invoice and image links and the documents folder all start with it. The
 * system property pathology.base.url points it at another server.
 */
public class RetrofitClient {

    public static final String BASE_URL = System.getProperty("pathology.base.url", "http://127.0.0.1:8080/");

    private static RetrofitClient mRetrofitClientInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Callbacks run on the main thread, where the view models set their LiveData.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mRetrofitClientInstance == null) {
            mRetrofitClientInstance = new RetrofitClient();
        }
        return mRetrofitClientInstance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
