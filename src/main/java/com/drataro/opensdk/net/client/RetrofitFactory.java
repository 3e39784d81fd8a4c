/*
 * Builds Retrofit service proxies for a given base URL. Each create call builds a new OkHttpClient
 * and a new Gson. The client has the header interceptor, full body logging, 30-second connect,
 * read and write timeouts, and retry on connection failure. Retrofit gets RxJava2 call adapters
 * and a Gson converter that parses ApiResponse through ApiResponseAdapter.
 */
package com.drataro.opensdk.net.client;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drataro.opensdk.net.adapter.ApiResponseAdapter;
import com.drataro.opensdk.net.custom.ApiResponse;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static RetrofitFactory instance;

    /**
     * Synchronized as a whole, so the inner lock and checks never race; the result is one shared
     * factory.
     */
    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitFactory.class) {
                if (instance == null) {
                    instance = new RetrofitFactory();
                }
            }
        }
        return instance;
    }

    private OkHttpClient buildClient() {
        HeaderInterceptor interceptor = new HeaderInterceptor(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, including any transaction JSON posted
        // through ChainApi.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // OkHttp runs application interceptors such as the logger before network interceptors, so
        // the logged request does not yet carry the os and sdk-version headers.
        builder.addNetworkInterceptor(interceptor)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder.build();
    }

    private static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(ApiResponse.class, new ApiResponseAdapter())
                .create();
    }

    /**
     * Builds a fresh client and converter on every call; ChainApi caches the returned service, so
     * this runs once per base URL.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .build()
                .create(service);
    }
}
