/*
 * Completes the fallback path: once the reference block arrives, it builds the unsigned
 * transaction from that block's prefix and the values carried in from earlier steps, then starts
 * ABI loading.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;

class BlockInfoSuccessHandler implements Consumer<Json> {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;
    final Json transaction;
    final long blockNum;
    final String expiration;

    BlockInfoSuccessHandler(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener, Json tx, long blockNumber, String expirationTime) {
        signer = eosTransactionSigner;
        listener = transactionResultListener;
        transaction = tx;
        blockNum = blockNumber;
        expiration = expirationTime;
    }

    @Override
    public void accept(Json o) {
        onBlock(o);
    }

    public void onBlock(Json jo) {
        // Without a listener the flow stops here, so no transaction is built and no signature is
        // requested.
        if(listener == null) return;
        // The prefix arrives as a string; a missing field gives 0, and a non-numeric value makes
        // parseLong throw NumberFormatException.
        signer.transaction = signer.buildTransaction(Long.parseLong(jo.getString("ref_block_prefix", "0")), transaction, blockNum, expiration);

        signer.loadAbis(listener);
    }
}
