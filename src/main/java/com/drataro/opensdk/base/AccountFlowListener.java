/*
 * Continues an account flow based on how the previous step ended, passing along the same context,
 * account data and listener. Success goes to the link-and-auth check and an error goes to fetching
 * permission info.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.innerwallet.model.AccountData;

final class AccountFlowListener implements TPListener {

  final Context context;
  final AccountData accountData;
  final TPListener listener;

  AccountFlowListener(Context context, AccountData accountData, TPListener listener) {
    this.context = context;
    this.accountData = accountData;
    this.listener = listener;
  }

  /**
   * Cancel is swallowed here, so the wrapped listener is never told.
   */
  @Override public void onCancel(String result) {

  }

  @Override public void onError(String result) {
    WalletCore.fetchPermInfo(this.context, this.accountData, this.listener);
  }

  @Override public void onSuccess(String result) {
    WalletCore.checkLinkAndAuth(this.context, this.accountData, this.listener);
  }
}
