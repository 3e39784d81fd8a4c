/*
 * Builds the final authorization result from the pending authorization after the script returns a
 * signature. The timestamp is carried over from SignatureListener so the reported value matches
 * the one that was signed.
 */
package com.drataro.opensdk.base;

import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

class SignatureResultCallback implements JsCallback {

  final SignatureListener owner;
  final long timestamp;

  SignatureResultCallback(SignatureListener owner, long timestamp) {
    this.owner = owner;
    this.timestamp = timestamp;
  }

  @Override public void onResult(int code, Json data) {
    // Both outcomes start from the pending authorization data; only success adds the signature
    // fields and sets result to 1, while failure sets result to 0.
    Json json = new Json(WalletCore.pendingAuth);
    if (code == 0) {
      json.putString("sign", data.getString("signature", ""));
      json.putString("wallet", WalletCore.pendingAuth.getAccount());
      json.putString("ref", "DrataRo");
      json.putLong("timestamp", timestamp);
      json.putString("publickey", WalletCore.pendingAuth.getPublicKey());
      json.putString("permissions", WalletCore.pendingAuth.getPerm());
      json.putInt("result",1);
      owner.listener.onSuccess(json.toString());
    } else {
      json.putInt("result",0);
      owner.listener.onError(json.toString());
    }
  }
}
