package com.drataro.opensdk.net.mapper;

import b.a.d.e_2;

import com.drataro.opensdk.net.custom.ApiException;
import com.drataro.opensdk.net.custom.ApiResponse;

public class ResponseMapper<T> implements e_2<ApiResponse<T>, T> {

    @Override
    public T apply(ApiResponse<T> response) {
        return unwrap(response);
    }

    public T unwrap(ApiResponse<T> response) {
        if (!response.isSuccess()) {
            throw new ApiException(response.getCode(), response.getMessage());
        }
        return response.getData();
    }
}
