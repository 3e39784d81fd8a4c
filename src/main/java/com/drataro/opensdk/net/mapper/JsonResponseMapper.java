package com.drataro.opensdk.net.mapper;

import b.a.d.e_2;

import c.ad;

import com.drataro.opensdk.net.custom.ApiException;
import com.drataro.opensdk.net.custom.Json;

import e.m;

public class JsonResponseMapper implements e_2<m<ad>, Json> {
    @Override
    public Json apply(m<ad> response) throws Exception {
        return parseJson(response);
    }

    public Json parseJson(m<ad> response) throws Exception {
        if (response.a() >= 200 && response.a() < 300) {
            ad responseBody = response.d();
            if (responseBody == null) {
                throw new Exception("ResponseBody is null");
            }
            return new Json(responseBody.e());
        }

        throw new ApiException(response.a(), response.e().e());
    }
}
