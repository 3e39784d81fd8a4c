package com.drataro.opensdk.webview;

import com.drataro.opensdk.net.custom.Json;

/**
 * Receives the JS page's answer: code 0 is success, data is the JSON it returned.
 */
public interface JsCallback {
    void onResult(int code, Json data);
}
