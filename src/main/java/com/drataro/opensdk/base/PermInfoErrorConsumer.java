/*
 * Turns any failure in the permission-info request into a fixed "get perm info error" JSON sent to
 * onError; the throwable's details are dropped.
 */
package com.drataro.opensdk.base;

final class PermInfoErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

  final TPListener listener;

  PermInfoErrorConsumer(TPListener listener) {
    this.listener = listener;
  }

  public void handleError(Throwable throwable) {
    listener.onError(WalletCore.errorJson("get perm info error").toString());
  }

  @Override public void accept(Throwable x) {
    handleError(x);
  }
}
