/*
 * Stand-in for the Kylin wallet app. It holds one account and answers each kylindapp:// request
 * through KylinAssistActivity with a KylinResult as base64 JSON params: code 0 and, as data, the
 * request's kind, its actionid and the account; or, when told to cancel, code 1.
 */
package com.drataro.opensdk.stubs;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

public class KylinWallet extends WalletStandIn {
    private final String account;

    public KylinWallet(Application app, String account) {
        super(app, "com.example.kylinwallet", "kylindapp");
        this.account = account;
    }

    /** Answers the SDK's next request and returns that request. */
    public JsonObject answer(boolean cancel) {
        Intent request = nextRequest();
        JsonObject params = params(request);
        JsonObject data = new JsonObject();
        data.addProperty("request", request.getData().getAuthority() + request.getData().getPath());
        data.add("actionid", params.get("actionid"));
        data.addProperty("account", account);
        JsonObject result = new JsonObject();
        result.addProperty("code", cancel ? 1 : 0);
        result.addProperty("message", cancel ? "cancel" : "success");
        result.addProperty("data", data.toString());
        answer(request, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kylinsdk://result?params=" + Uri.encode(base64(result.toString())))));
        return params;
    }
}
