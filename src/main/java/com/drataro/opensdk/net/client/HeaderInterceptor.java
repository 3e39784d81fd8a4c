/*
 * OkHttp interceptor that adds the headers os=android and sdk-version=1.1.1 to every request
 * before passing it down the chain.
 */
package com.drataro.opensdk.net.client;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

class HeaderInterceptor implements Interceptor {

    final RetrofitFactory client;

    /**
     * RetrofitFactory registers it as a network interceptor, so the headers are added to each
     * request actually sent over the wire.
     */
    HeaderInterceptor(RetrofitFactory client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 为每个请求添加系统和SDK版本请求头
        return chain.proceed(chain.request().newBuilder()
                .addHeader("os", "android")
                .addHeader("sdk-version", "1.1.1")
                .build());
    }
}
