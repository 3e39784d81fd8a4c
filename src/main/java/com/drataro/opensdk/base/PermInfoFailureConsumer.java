/*
 * Reports any permission-info request failure to the listener's onError as a fixed "get perm info
 * error" JSON, ignoring the throwable itself.
 */
package com.drataro.opensdk.base;

final class PermInfoFailureConsumer implements io.reactivex.functions.Consumer<Throwable> {

  final TPListener listener;

  PermInfoFailureConsumer(TPListener listener) {
    this.listener = listener;
  }

  public void handleError(Throwable e) {
    listener.onError(WalletCore.errorJson("get perm info error").toString());
  }

  @Override public void accept(Throwable x) {
    handleError(x);
  }
}
