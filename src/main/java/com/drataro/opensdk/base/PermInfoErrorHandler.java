/*
 * Reports any failure of checkPermLocal's permission lookup to the listener as one fixed error
 * JSON; the throwable's details are not passed on.
 */
package com.drataro.opensdk.base;

import io.reactivex.functions.Consumer;

final class PermInfoErrorHandler implements Consumer<Throwable> {

    final TPListener listener;

    PermInfoErrorHandler(TPListener listener) {

        this.listener = listener;

    }

    public void onFailure(Throwable throwable) {

        this.listener.onError(WalletCore.errorJson("get perm info error").toString());

    }

    @Override
    public void accept(Throwable o) {
        onFailure(o);
    }

}
