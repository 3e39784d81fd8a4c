/*
 * Receives the outcome of building a transaction. A built transaction is pushed to the chain, and
 * its success or failure reaches the script callback as code 0 or -1; a build failure is reported
 * at once with -1.
 */
package com.drataro.opensdk.base;

import android.content.Context;

import com.drataro.opensdk.innerwallet.TransactionResultListener;
import com.drataro.opensdk.net.client.ChainApi;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

final class WalletRequestHandler implements TransactionResultListener {

  final Context context;
  final JsCallback callback;

  WalletRequestHandler(Context context, JsCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override public void onSuccess(Json result) {
    // The push is asynchronous, so the callback fires later from RequestSuccessHandler or
    // RequestErrorHandler, never from this method.
    ChainApi.pushTransaction(this.context, result.toString())
        .subscribe(new RequestSuccessHandler(this), new RequestErrorHandler(this));
  }

  @Override public void onFailure(Json error) {
    callback.onResult(-1, error);
  }
}
