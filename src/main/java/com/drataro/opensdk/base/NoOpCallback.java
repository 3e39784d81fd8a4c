/*
 * Accepts a script result and does nothing with it, for calls whose outcome is not needed.
 */
package com.drataro.opensdk.base;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

final class NoOpCallback implements JsCallback {
  @Override public void onResult(int code, Json data) {
  }
}
