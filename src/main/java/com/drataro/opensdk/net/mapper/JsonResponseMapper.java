/*
 * Maps a raw Retrofit response to Json for an Rx chain: a 2xx body becomes Json, and any other
 * status throws ApiException carrying the code and the error body text.
 */
package com.drataro.opensdk.net.mapper;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import com.drataro.opensdk.net.custom.ApiException;
import com.drataro.opensdk.net.custom.Json;

import retrofit2.Response;

public class JsonResponseMapper implements Function<Response<ResponseBody>, Json> {
    @Override
    public Json apply(Response<ResponseBody> response) throws Exception {
        return parseJson(response);
    }

    public Json parseJson(Response<ResponseBody> response) throws Exception {
        // A 200 or 204 passes this check, while a 304 or 404 falls through to ApiException.
        if (response.code() >= 200 && response.code() < 300) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new Exception("ResponseBody is null");
            }
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // a second time.
            return new Json(responseBody.string());
        }

        throw new ApiException(response.code(), response.errorBody().string());
    }
}
