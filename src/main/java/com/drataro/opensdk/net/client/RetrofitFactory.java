package com.drataro.opensdk.net.client;

import c.x;

import com.c.a.f;
import com.c.a.g;
import com.drataro.opensdk.net.adapter.ApiResponseAdapter;
import com.drataro.opensdk.net.custom.ApiResponse;

import e.a.a.h;
import e.n;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static RetrofitFactory instance;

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

    private x buildClient() {
        HeaderInterceptor interceptor = new HeaderInterceptor(this);
        x.a_2 builder = new x.a_2();
        c.b.a_2 httpLoggingInterceptor = new c.b.a_2();
        httpLoggingInterceptor.a(c.b.a_2.a_3.BODY);
        builder.b(interceptor)
                .a(httpLoggingInterceptor)
                .a(30L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .c(30L, TimeUnit.SECONDS)
                .a(true);
        return builder.a();
    }

    private static f buildGson() {
        return new g()
                .a(ApiResponse.class, new ApiResponseAdapter())
                .a();
    }

    public <T> T create(String baseUrl, Class<T> service) {
        return new n
                .a_2()
                .a(baseUrl)
                .a(buildClient())
                .a(h.a())
                .a(e.b.a.a_2.a(buildGson()))
                .a()
                .a(service);
    }
}
