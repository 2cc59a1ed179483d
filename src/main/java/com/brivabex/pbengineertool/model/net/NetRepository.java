package com.brivabex.pbengineertool.model.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The parts a Retrofit client of the older version is built from: the HTTP client, JSON by Gson and calls as
 * RxJava 2 Observables.
 */
public class NetRepository {

    public static OkHttpClient.Builder initOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
    }

    public static Converter.Factory initConverter() {
        return GsonConverterFactory.create();
    }

    public static CallAdapter.Factory initCallAdapter() {
        return RxJava2CallAdapterFactory.create();
    }
}
