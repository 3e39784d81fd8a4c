/*
 * Sends a transaction after a permission step, whatever that step's outcome, through the manager's
 * send method with the same account and listener. Cancel stops the flow with no send and no
 * callback.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.simple.model.Transaction;

class TransactionPermListener implements TPListener {

  final TPManager manager;
  final Context context;
  final String accountName;
  final Transaction transaction;
  final TPListener listener;

  TransactionPermListener(TPManager manager, Context context, String accountName,
      Transaction transaction, TPListener listener) {
    this.manager = manager;
    this.context = context;
    this.accountName = accountName;
    this.transaction = transaction;
    this.listener = listener;
  }

  @Override public void onCancel(String result) {

  }

  @Override public void onError(String result) {
    // After a failed permission step the permission is cleared to an empty string before sending,
    // so the transaction goes out without the one that could not be confirmed.
    transaction.setPerm("");
    manager.sendTransactionJson(context, accountName, transaction, listener);
  }

  @Override public void onSuccess(String result) {
    manager.sendTransactionJson(context, accountName, transaction, listener);
  }
}
