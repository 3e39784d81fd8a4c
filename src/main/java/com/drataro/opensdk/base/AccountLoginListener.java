/*
 * Wraps a caller's listener for a login step. On success it takes the account name from the
 * result, stores the updated account, and only then passes the result on; cancel and error pass
 * straight through when a listener is present.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.b.KeyValueCache;

final class AccountLoginListener implements TPListener {
  final Context context;
  final AccountData account;
  final TPListener listener;

  AccountLoginListener(Context context, AccountData account, TPListener listener) {
    this.context = context;
    this.account = account;
    this.listener = listener;
  }

  @Override public void onCancel(String result) {
    if (listener != null) {
      listener.onCancel(result);
    }
  }

  @Override public void onError(String result) {
    if (listener != null) {
      listener.onError(result);
    }
  }

  @Override public void onSuccess(String result) {
    // This has to run before setAccount below, because the cache entry is keyed by the account
    // name held before the result replaces it.
    KeyValueCache.getInstance().removeValue(context, account.getAccount());
    Json json = new Json(result);
    // The "wallet" field is preferred and "account" is read only as its fallback, so a result
    // holding only {"account":"acct1"} still yields "acct1".
    String account = json.getString("wallet", json.getString("account"));
    this.account.setAccount(account);
    WalletCore.accountStore.saveAccount(context,this.account);
    if (listener != null) {
      listener.onSuccess(result);
    }
  }
}
