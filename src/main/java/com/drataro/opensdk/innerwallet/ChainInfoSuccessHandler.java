/*
 * Passes chain info from the fallback request to requestExpiration, which gets an expiration time
 * and then the reference block.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class ChainInfoSuccessHandler implements Consumer<Json> {
    final EosTransactionSigner signer;
    final Json transaction;
    final TransactionResultListener listener;

    ChainInfoSuccessHandler(EosTransactionSigner transactionSigner, Json tx, TransactionResultListener txListener) {
        signer = transactionSigner;
        transaction = tx;
        listener = txListener;
    }

    @Override
    public void accept(Json o) {
        onInfo(o);
    }

    public void onInfo(Json info) {
        // The info is kept so its last irreversible block number can later select that block.
        signer.requestExpiration(transaction, info, listener);
    }
}
