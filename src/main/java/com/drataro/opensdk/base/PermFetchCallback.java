/*
 * Receives the chain's permission lookup that WalletCore.checkPermLinkRemote starts when no list
 * is cached for the account. It passes the serialized permissions array to checkPermLinkLocal,
 * together with the account, permission and actions captured at construction.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.net.custom.Json;

import java.util.List;

import io.reactivex.functions.Consumer;

final class PermFetchCallback implements Consumer<Json> {

    final Context context;
    final String accountName;
    final String perm;
    final List actions;
    final TPListener listener;

    PermFetchCallback(Context context, String accountName, String perm, List actions, TPListener listener) {
        this.context = context;
        this.accountName = accountName;
        this.perm = perm;
        this.actions = actions;
        this.listener = listener;
    }

    public void onPermissions(Json jsonObject) {

        // A missing permissions field falls back to "[]", and checkPermLinkLocal then caches that
        // value for the account.
        String json = jsonObject.getArray("permissions", "[]").toString();

        WalletCore.checkPermLinkLocal(this.context, this.accountName, this.perm, json, this.actions, this.listener);

    }

    @Override
    public void accept(Json o) {
        this.onPermissions(o);
    }

}
