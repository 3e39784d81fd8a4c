/*
 * Reports a failed ABI request back to the signer as a processed action, so the count of pending
 * actions still advances and signing is not held up.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class AbiErrorHandler implements Consumer<Throwable> {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;

    AbiErrorHandler(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        listener = transactionResultListener;
    }

    @Override
    public void accept(Throwable o) {
        onError(o);
    }

    public void onError(Throwable throwable) {
        // Code -1 means this empty object is counted but not added to the ABI list.
        signer.onActionProcessed(-1, new Json("{}"), listener);
    }
}
