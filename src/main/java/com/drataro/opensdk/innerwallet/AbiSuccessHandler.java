/*
 * Receives an ABI fetched for one contract account, tags it with that account, stores it in the
 * session cache and hands it to the signer as a processed action.
 */
package com.drataro.opensdk.innerwallet;

import io.reactivex.functions.Consumer;

import com.drataro.opensdk.b.KeyValueCache;
import com.drataro.opensdk.net.custom.Json;

class AbiSuccessHandler implements Consumer<Json> {
    final EosTransactionSigner signer;
    final String account;
    final TransactionResultListener listener;

    AbiSuccessHandler(EosTransactionSigner eosTransactionSigner, String accountName, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        account = accountName;
        listener = transactionResultListener;
    }

    @Override
    public void accept(Json o) {
        onAbi(o);
    }

    public void onAbi(Json jsonObject) {
        // The tag is stored with the cached copy too, so an ABI read back from the cache in
        // loadAbis already carries its account.
        jsonObject.putString("account", account);
        KeyValueCache.getInstance().putSessionValue(signer.context, account, jsonObject.toString());
        signer.onActionProcessed(0, jsonObject, listener);
    }
}
