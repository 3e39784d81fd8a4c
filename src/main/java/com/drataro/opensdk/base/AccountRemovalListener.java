/*
 * Clears the cached value for one account name once a removal step finishes, and then passes the
 * outcome to an optional listener. The cache entry is cleared on both success and error.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.b.KeyValueCache;

class AccountRemovalListener implements TPListener {

  final TPManager manager;
  final Context context;
  final String accountName;
  final TPListener listener;

  AccountRemovalListener(TPManager manager, Context context, String accountName,
      TPListener listener) {
    this.manager = manager;
    this.context = context;
    this.accountName = accountName;
    this.listener = listener;
  }

  /**
   * Cancel leaves the cache entry in place and only forwards the result.
   */
  @Override public void onCancel(String result) {
    if (listener != null) {
      listener.onCancel(result);
    }
  }

  @Override public void onError(String result) {
    KeyValueCache.getInstance().removeValue(context, accountName);
    if (listener != null) {
      listener.onError(result);
    }
  }

  @Override public void onSuccess(String result) {
    KeyValueCache.getInstance().removeValue(context, accountName);
    if (listener != null) {
      listener.onSuccess(result);
    }
  }
}
