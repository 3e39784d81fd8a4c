/*
 * Turns a script result into a listener call for a transaction. Code 0 goes to onSuccess and any
 * other code goes to onError, each with a JSON built from the account, transaction, code and data.
 */
package com.drataro.opensdk.base;

import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.webview.JsCallback;

final class ResultCallback implements JsCallback {

  final TPListener listener;
  final AccountData accountData;
  final Transaction transaction;

  ResultCallback(TPListener listener, AccountData accountData,
      Transaction transaction) {
    this.listener = listener;
    this.accountData = accountData;
    this.transaction = transaction;
  }

  @Override public void onResult(int code, Json data) {
    // Without a listener the result is dropped and nothing is built.
    if (listener == null) {
      return;
    }
    if (code == 0) {
      listener.onSuccess(WalletCore.buildResultJson(accountData, transaction, code, data));
      return;
    }
    listener.onError(WalletCore.buildResultJson(accountData, transaction, code, data));
  }
}
