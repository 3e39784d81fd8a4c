/*
 * Catches a failure of the first chain query made by start and restarts the flow on the fallback
 * path, keeping the same actions and listener.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class SignerInitErrorHandler implements Consumer<Throwable> {
    final EosTransactionSigner signer;
    final Json transaction;
    final TransactionResultListener listener;

    SignerInitErrorHandler(EosTransactionSigner transactionSigner, Json tx, TransactionResultListener txListener) {
        signer = transactionSigner;
        transaction = tx;
        listener = txListener;
    }

    @Override
    public void accept(Throwable o) {
        onError(o);
    }

    public void onError(Throwable throwable) {
        // No failure reaches the listener from here.
        signer.fetchChainInfo(transaction, listener);
    }
}
