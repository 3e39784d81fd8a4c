/*
 * Turns a failed chain info request, made on the fallback path, into a failure result with a fixed
 * message; signing stops here.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class ChainInfoErrorHandler implements Consumer<Throwable> {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;

    ChainInfoErrorHandler(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        listener = transactionResultListener;
    }

    @Override
    public void accept(Throwable o) {
        onError(o);
    }

    public void onError(Throwable throwable) {
        // A null listener means the failure is silently dropped.
        if (listener != null) {
            Json err = new Json("{}");
            err.putString("error", "get info error");
            listener.onFailure(err);
        }


    }
}
