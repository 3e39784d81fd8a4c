/*
 * Signs a login proof once the preceding step succeeds. It builds the string to sign, prepares the
 * private key, and asks the script bridge for an arbitrary signature, whose result reaches
 * SignatureResultCallback. An error from the preceding step falls back to sending the authorize
 * request, and cancel does nothing.
 */
package com.drataro.opensdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.b.SdkConfig;
import com.drataro.opensdk.utils.CryptoUtil;
import com.drataro.opensdk.utils.JSBrige;
import com.drataro.opensdk.utils.TimeUtils;

final class SignatureListener implements TPListener {
  final AccountData account;
  final Context context;
  final TPListener listener;

  SignatureListener(AccountData accountData, Context context, TPListener listener) {
    this.account = accountData;
    this.context = context;
    this.listener = listener;
  }

  @Override public void onCancel(String result) {

  }

  @Override public void onError(String result) {
    WalletCore.sendAuthorizeRequest(context, account, listener);
  }

  @Override public void onSuccess(String result) {

    long timestamp = TimeUtils.getTimestamp();
    String appName = "DrataRo";
    // Timestamp, account name, pending action id and app name are joined with no separator, so
    // 1000, "acct1" and "7" give "1000acct17DrataRo".
    String signData = timestamp + account.getAccount() + WalletCore.pendingAuth.getActionId() + appName;

    Json json = new Json("{}");
    json.putInt("blockChainId", SdkConfig.getInstance().getChainType
        (context));
    json.putString("data", signData);
    json.putBoolean("isHash", false);

    String accountKey = SdkConfig.getInstance().getAccountKey();
    // A null account key stops the flow with result 0 and no signing call, while an empty key
    // skips decryption and uses the key as stored.
    if (accountKey == null){
      Json errorResult = new Json(WalletCore.pendingAuth);
      errorResult.putInt("result",0);
      listener.onError(errorResult.toString());
      return;
    }

    // the stored private key is protected with the account key
    if (!TextUtils.isEmpty(accountKey)){
     // The decrypted key replaces the one on the account object, so later reads of getPk on this
     // account see the decrypted value.
     account.setPk(CryptoUtil.decrypt(context,account.getPk(),accountKey));
    }

    // Must come after the decryption step so the script receives the usable key.
    json.putString("privateKey", account.getPk());

    JSBrige.getInstance().callJS("arbitrarySignature", json, new SignatureResultCallback(this,
        timestamp));
  }
}
