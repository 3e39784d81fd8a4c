/*
 * Delivers the script's signing result to the listener: code 0 yields the signed transaction, and
 * any other code passes the whole result as the failure.
 */
package com.drataro.opensdk.innerwallet;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

class SignResultCallback implements JsCallback {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;

    SignResultCallback(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener) {
        this.signer = eosTransactionSigner;
        this.listener = transactionResultListener;
    }

    @Override
    public void onResult(int code, Json result) {
        if (code == 0) {
            // A missing signedTransaction field yields an empty object, which is still reported as
            // success.
            Json signedTransaction = result.getObject("signedTransaction", "{}");
            listener.onSuccess(signedTransaction);
        } else {
            listener.onFailure(result);
        }

    }
}
