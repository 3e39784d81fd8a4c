/*
 * Stand-in for the DrataRo wallet app (package Constants.DRATARO_PACKAGE). It holds one account,
 * answers each request with {result, action, actionId, wallet} through TPAssistActivity, result 1
 * or, when told to cancel, 0. For an inner-wallet authorisation it first puts the new permission
 * (the request's publicKey, perm and actions) on the chain stand-in, as the real wallet does on
 * chain.
 */
package com.drataro.opensdk.stubs;

import android.app.Application;
import android.content.Intent;

import com.drataro.opensdk.a.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DrataRoWallet extends WalletStandIn {
    private final ChainServer chain;
    private final String account;

    public DrataRoWallet(Application app, ChainServer chain, String account) {
        super(app, Constants.DRATARO_PACKAGE, "drataro");
        this.chain = chain;
        this.account = account;
    }

    /** Answers the SDK's next request and returns that request. */
    public JsonObject answer(boolean cancel) {
        Intent request = nextRequest();
        JsonObject params = params(request);
        if (!cancel && params.has("publicKey") && !params.get("publicKey").getAsString().isEmpty()) {
            JsonArray linkActions = new JsonArray();
            for (JsonElement action : params.getAsJsonArray("actions")) {
                JsonObject link = new JsonObject();
                link.add("contract_name", action.getAsJsonObject().get("contract_name"));
                link.add("action_name", action.getAsJsonObject().get("action_name"));
                linkActions.add(link);
            }
            chain.addPermission(account, params.get("perm").getAsString(), params.get("publicKey").getAsString(), linkActions);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", cancel ? 0 : 1);
        reply.add("action", params.get("action"));
        reply.add("actionId", params.get("actionId"));
        reply.addProperty("wallet", account);
        answer(request, new Intent().putExtra("data", reply.toString()));
        return params;
    }
}
