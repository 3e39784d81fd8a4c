/*
 * Turns a failed block request into a failure result for the caller, with a fixed error message;
 * the signing flow ends here.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class BlockInfoErrorHandler implements Consumer<Throwable> {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;

    BlockInfoErrorHandler(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        listener = transactionResultListener;
    }

    @Override
    public void accept(Throwable o) {
        onError(o);
    }

    public void onError(Throwable throwable) {
        // With no listener the error is dropped and nothing further happens.
        if (listener != null) {
            Json err = new Json("{}");
            err.putString("error", "get block error");
            listener.onFailure(err);
        }


    }
}
