package com.drataro.opensdk.net.client;

import c.ac;
import c.u;

import java.io.IOException;

class HeaderInterceptor implements u {

    final RetrofitFactory client;

    HeaderInterceptor(RetrofitFactory client) {
        this.client = client;
    }

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        // 为每个请求添加系统和SDK版本请求头
        return chain.a(chain.a().e()
                .b("os", "android")
                .b("sdk-version", "1.1.1")
                .a());
    }
}
