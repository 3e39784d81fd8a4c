/*
 * Receives the expiration from the script on the fallback path and passes it, with the last
 * irreversible block number from chain info, to fetchBlockInfo.
 */
package com.drataro.opensdk.innerwallet;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

class ExpirationResultCallback implements JsCallback {
    final EosTransactionSigner signer;
    final Json transaction;
    final Json info;
    final TransactionResultListener listener;

    ExpirationResultCallback(EosTransactionSigner eosTransactionSigner, Json tx, Json infoData, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        transaction = tx;
        info = infoData;
        listener = transactionResultListener;
    }

    @Override
    public void onResult(int code, Json result) {
        // A missing block number becomes 0, and every Z is stripped from the expiration before it
        // is used.
        signer.fetchBlockInfo(transaction, info.getLong("last_irreversible_block_num", 0L), result.getString("expiration", "").replaceAll("Z", ""), listener);
    }
}
