/*
 * Handles the key pair that WalletCore.auth asks for when the request names no account. A failure
 * goes straight to the listener. A success becomes an AccountData that is passed on to
 * WalletCore.sendAuthorizeRequest.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.innerwallet.model.AuthorizePerm;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

final class AuthorizeCallback implements JsCallback {

    final String perm;
    final AuthorizePerm authPerm;
    final Context context;
    final TPListener listener;
    AuthorizeCallback(String perm, AuthorizePerm authPerm, Context context, TPListener listener) {
        this.perm = perm;
        this.authPerm = authPerm;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Json jsonResult) {

        // A nonzero result passes the page's error to onError and stops there.
        if (result != 0) {
            this.listener.onError(jsonResult.toString());
            return;
        }

        AccountData accountData = new AccountData();

        // The empty account name is carried into sendAuthorizeRequest, which copies it onto the
        // pending request.
        accountData.setAccount("");

        accountData.setPerm(this.perm);

        accountData.setActions(this.authPerm.getActions());

        // The public and private key strings are read from the page's result object. The
        // permission, actions and selectAll flag come from the request captured at construction.
        accountData.setKey(jsonResult.getString("publicKey"));

        accountData.setPk(jsonResult.getString("privateKey"));

        accountData.setSelectAll(this.authPerm.isSelectAll());

        WalletCore.sendAuthorizeRequest(this.context, accountData, this.listener);

    }

}
