/*
 * Reports a failed chain request to the handler's callback with code -1 and an error JSON made
 * from the exception's message.
 */
package com.drataro.opensdk.base;

class RequestErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

  final WalletRequestHandler owner;

  RequestErrorHandler(WalletRequestHandler owner) {
    this.owner = owner;
  }

  public void handleError(Throwable e) {
    owner.callback.onResult(-1, WalletCore.errorJson(e.getMessage()));
  }

  @Override public void accept(Throwable x) {
    handleError(x);
  }
}
