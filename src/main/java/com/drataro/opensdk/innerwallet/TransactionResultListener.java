/*
 * Receives the outcome of a signing flow: a signed transaction or an error.
 */
package com.drataro.opensdk.innerwallet;

import com.drataro.opensdk.net.custom.Json;

public interface TransactionResultListener {
    void onSuccess(Json json);
    void onFailure(Json json);
}
