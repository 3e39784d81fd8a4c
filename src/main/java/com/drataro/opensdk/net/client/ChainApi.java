/*
 * Static helpers that call chain-node and plugin HTTP endpoints through one lazily created
 * Retrofit ChainService. Each call builds its full URL from the node or plugin address in
 * SdkConfig. Responses pass through RxTransformer and then JsonResponseMapper, which turns a 2xx
 * body into Json and any other status into an ApiException. setBaseUrl drops the cached service so
 * the next call rebuilds it against the new base URL.
 */
package com.drataro.opensdk.net.client;

import android.content.Context;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.drataro.opensdk.b.SdkConfig;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.net.custom.RxTransformer;
import com.drataro.opensdk.net.mapper.JsonResponseMapper;
import com.drataro.opensdk.net.service.ChainService;

import java.util.HashMap;

public class ChainApi {

    /**
     * Null until the first getService call, and null again after setBaseUrl; read only through
     * getService.
     */
    private static ChainService service;
    private static String baseUrl = "https://sdk-server.example/v1/";

    public static Observable<Json> getChainInfo(Context context) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        String url = sdkConfig.getNodeUrl(context) + "/v1/chain/get_info";
        return getService()
                .request(url)
                .compose(RxTransformer.create())
                .map(new JsonResponseMapper());
    }

    public static Observable<Json> getBlock(Context context, long number) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // Block number 100 gives the body {"block_num_or_id":100}.
        Json json = new Json("{}");
        json.putLong("block_num_or_id", number);
        String requestJson = json.toString();
        String url = sdkConfig.getNodeUrl(context) + "/v1/chain/get_block";
        return post(url, requestJson);
    }

    public static Observable<Json> getAbi(Context context, String account) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        Json json = new Json("{}");
        // An account name such as "alice" gives the body {"account_name":"alice"}.
        json.putString("account_name", account);
        String requestJson = json.toString();
        String url = sdkConfig.getNodeUrl(context) + "/v1/chain/get_abi";
        return post(url, requestJson);
    }

    public static Observable<Json> post(String url, String requestJson) {
        // Sends the string unchanged as the body with a JSON content type, so the caller must pass
        // well-formed JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        return getService()
                .requestWithBody(url, requestBody)
                .compose(RxTransformer.create())
                .map(new JsonResponseMapper());
    }

    /**
     * Passes the map to ChainService.requestWithParams; how the values are encoded is decided
     * there.
     */
    public static Observable<Json> post(String url, HashMap<String, Object> params) {
        return getService()
                .requestWithParams(url, params)
                .compose(RxTransformer.create())
                .map(new JsonResponseMapper());
    }

    private static ChainService getService() {
        // Checks once without the lock and again inside it, so concurrent first calls build the
        // service only once.
        if (service == null) {
            synchronized (ChainApi.class) {
                if (service == null) {
                    service = RetrofitFactory.getInstance()
                            .create(baseUrl, ChainService.class);
                }
            }
        }
        return service;
    }

    /**
     * 修改baseUrl，并重置已创建的服务
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        // Both this method and getService's inner block lock ChainApi.class, so a reset cannot
        // interleave with the service being created.
        ChainApi.baseUrl = baseUrl;
        ChainApi.service = null;
    }


    public static Observable<Json> getBlockInfo(Context context) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // Uses the plugin address rather than the node address, and sends an empty query map.
        String url = sdkConfig.getPluginUrl(context) + "/v1/info/get_block_info";
        return getService()
                .requestWithQuery(url, new HashMap<String, Object>())
                .compose(RxTransformer.create())
                .map(new JsonResponseMapper());
    }

    public static Observable<Json> pushTransaction(Context context, String requestJson) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        String url = sdkConfig.getNodeUrl(context) + "/v1/chain/push_transaction";
        return post(url, requestJson);
    }

    public static Observable<Json> getPermission(Context context, String requestJson) {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // Like getBlockInfo, this targets the plugin address, but it posts a JSON body instead of
        // using query parameters.
        String url = sdkConfig.getPluginUrl(context) + "/v1/info/get_permission";
        return post(url, requestJson);
    }
}
