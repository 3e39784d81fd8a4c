/*
 * Receives a permission response and passes its "permissions" array, as text, to the local
 * permission check for the given account and chain.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.net.custom.Json;

final class PermissionDialogHandler implements io.reactivex.functions.Consumer<Json> {

  final Context context;
  final String accountName;
  final String chainName;
  final TPListener listener;

  PermissionDialogHandler(Context context, String account, String chainName,
      TPListener listener) {
    this.context = context;
    this.accountName = account;
    this.chainName = chainName;
    this.listener = listener;
  }

  public void handlePermissions(Json response) {
    // A response without "permissions" is sent on as "[]" rather than failing.
    WalletCore.checkPermLocalJson(context, accountName, chainName,
        response.getArray("permissions", "[]").toString(), true, listener);
  }

  @Override public void accept(Json x) {
    handlePermissions(x);
  }
}
