package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

final class KeyFetchCallback implements JsCallback {

  final AccountData account;
  final Context context;
  final TPListener listener;

  KeyFetchCallback(AccountData account, Context context, TPListener listener) {
    this.account = account;
    this.context = context;
    this.listener = listener;
  }

  /**
   * Stores the returned public and private keys on the account before the authorize request that
   * uses them. A nonzero code passes the page's error to onError and stops there.
   */
  @Override public void onResult(int code, Json data) {
    if (code != 0) {
      listener.onError(data.toString());
      return;
    }
    account.setKey(data.getString("publicKey"));
    account.setPk(data.getString("privateKey"));
    WalletCore.sendAuthorizeRequest(context, account, listener);
  }
}
