/*
 * Unwraps an ApiResponse envelope inside an Rx map. It returns the data on success and otherwise
 * throws ApiException with the envelope's code and message, which ends the stream with an error.
 */
package com.drataro.opensdk.net.mapper;

import io.reactivex.functions.Function;

import com.drataro.opensdk.net.custom.ApiException;
import com.drataro.opensdk.net.custom.ApiResponse;

public class ResponseMapper<T> implements Function<ApiResponse<T>, T> {

    @Override
    public T apply(ApiResponse<T> response) {
        return unwrap(response);
    }

    public T unwrap(ApiResponse<T> response) {
        if (!response.isSuccess()) {
            throw new ApiException(response.getCode(), response.getMessage());
        }
        // Only reached when isSuccess is true; the data is returned without further checks.
        return response.getData();
    }
}
