/*
 * Declares the Retrofit calls to the chain and plugin servers. Each call takes a full URL and
 * returns the raw Response, so the caller reads the status and body itself. The four methods
 * differ only in how parameters travel: none, a raw body, form fields or a query string.
 */
package com.drataro.opensdk.net.service;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Each call goes to a full URL and returns the raw reply, which JsonResponseMapper reads.
 */
public interface ChainService {

    @GET
    Observable<Response<ResponseBody>> request(@Url String url);

    /**
     * Observable<Response<...>> emits for any HTTP status, including errors, and fails only when
     * no response arrives.
     */
    @POST
    Observable<Response<ResponseBody>> requestWithBody(@Url String url, @Body RequestBody body);

    /**
     * Each map entry is sent as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> requestWithParams(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * Each map entry becomes a query parameter of the GET.
     */
    @GET
    Observable<Response<ResponseBody>> requestWithQuery(@Url String url, @QueryMap HashMap<String, Object> params);
}
