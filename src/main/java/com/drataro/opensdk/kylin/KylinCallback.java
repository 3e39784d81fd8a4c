/*
 * Receives the outcome of a wallet request as a parameter map and a result.
 */
package com.drataro.opensdk.kylin;

import com.drataro.opensdk.kylin.model.KylinResult;

import java.util.Map;

public interface KylinCallback {
    void onResult(Map<String, Object> params, KylinResult result);
}
