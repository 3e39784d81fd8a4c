/*
 * Handles the first chain query made by start: it sends the head block time to the script's
 * getExpiration function, and ExpirationCallback then builds the transaction from this same
 * response.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.utils.JSBrige;

class ChainInfoCallback implements Consumer<Json> {
    final EosTransactionSigner signer;
    final Json transaction;
    final TransactionResultListener listener;

    ChainInfoCallback(EosTransactionSigner transactionSigner, Json tx, TransactionResultListener txListener) {
        signer = transactionSigner;
        transaction = tx;
        listener = txListener;
    }

    @Override
    public void accept(Json o) {
        onChainInfo(o);
    }

    public void onChainInfo(Json jsonObject) {
        // An absent head_block_time is sent as an empty string.
        Json params = new Json("{}");
        params.putString("headBlockTime", jsonObject.getString("head_block_time", ""));
        JSBrige.getInstance().callJS("getExpiration", params, new ExpirationCallback(this, jsonObject));
    }
}
