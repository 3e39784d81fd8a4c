/*
 * Takes a permission response and forwards its "permissions" array as text to the in-JSON
 * permission check for the given account and chain.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.net.custom.Json;

final class PermissionFetchHandler implements io.reactivex.functions.Consumer<Json> {

  final Context context;
  final String accountName;
  final String chainName;
  final TPListener listener;

  PermissionFetchHandler(Context context, String account, String chainName,
      TPListener listener) {
    this.context = context;
    this.accountName = account;
    this.chainName = chainName;
    this.listener = listener;
  }

  public void handlePermissions(Json response) {
    // If the response lacks "permissions", "[]" is passed instead.
    WalletCore.checkPermInJson(context, accountName, chainName,
        response.getArray("permissions", "[]").toString(), true, listener);
  }

  @Override public void accept(Json x) {
    handlePermissions(x);
  }
}
