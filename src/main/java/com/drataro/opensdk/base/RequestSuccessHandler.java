/*
 * Reports a successful chain request to the handler's callback with code 0, passing the response
 * JSON unchanged.
 */
package com.drataro.opensdk.base;

import com.drataro.opensdk.net.custom.Json;

class RequestSuccessHandler implements io.reactivex.functions.Consumer<Json> {

  final WalletRequestHandler owner;

  RequestSuccessHandler(WalletRequestHandler owner) {
    this.owner = owner;
  }

  public void handleSuccess(Json json) {
    owner.callback.onResult(0, json);
  }

  @Override public void accept(Json x) {
    handleSuccess(x);
  }
}
