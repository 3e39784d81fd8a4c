package com.drataro.opensdk.innerwallet;

import b.a.d.d_2;

import com.drataro.opensdk.net.custom.Json;

class AbiErrorHandler implements d_2 {
    final EosTransactionSigner signer;
    final TransactionResultListener listener;

    AbiErrorHandler(EosTransactionSigner eosTransactionSigner, TransactionResultListener transactionResultListener) {
        signer = eosTransactionSigner;
        listener = transactionResultListener;
    }

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }

    public void onError(Throwable throwable) {
        // Code -1 still advances the count, so signing goes ahead without this contract's ABI.
        signer.onActionProcessed(-1, new Json("{}"), listener);
    }
}
