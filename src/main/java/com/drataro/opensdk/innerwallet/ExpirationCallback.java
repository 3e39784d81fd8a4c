/*
 * Receives the expiration from the script on the main path, builds the transaction from the saved
 * chain info and the parent's actions, then loads ABIs.
 */
package com.drataro.opensdk.innerwallet;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

class ExpirationCallback implements JsCallback {
    final ChainInfoCallback parent;
    /**
     * The chain info response from ChainInfoCallback. The actions come from parent.transaction.
     */
    final Json info;

    ExpirationCallback(ChainInfoCallback chainInfoCallback, Json chainInfo) {
        parent = chainInfoCallback;
        info = chainInfo;
    }

    @Override
    public void onResult(int code, Json result) {
        // Every Z character is removed from the expiration string; missing fields default to an
        // empty string and 0.
        parent.signer.transaction = parent.signer.buildTransaction(info.getLong("ref_block_prefix", 0L), parent.transaction,
                info.getLong("last_irreversible_block_num", 0L),
                result.getString("expiration", "").replaceAll("Z", ""));
        parent.signer.loadAbis(parent.listener);
    }
}
