package com.drataro.opensdk.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drataro.opensdk.AppHelper;
import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.net.custom.Json;

/**
 * Hands a request to the DrataRo wallet and its reply, which comes back through
 * TPAssistActivity, to the listener that was given with the request.
 */
public class WalletBridge {
    private static WalletBridge instance;
    private TPListener listener;

    private WalletBridge() {
    }

    public static WalletBridge getInstance() {
        if (instance == null) {
            synchronized (WalletBridge.class) {
                if (instance == null) {
                    instance = new WalletBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the wallet with the request as base64 JSON in the intent's data, the way KylinClient
     * starts the Kylin wallet. With no wallet to start, the listener gets an error.
     */
    public void sendRequest(Context context, String json, TPListener listener) {
        this.listener = listener;
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", TPAssistActivity.class.getName());
        intent.putExtra("appName", AppHelper.getAppName(context));
        intent.setData(Uri.parse("drataro://request?params=" + AppHelper.base64Encode(json)));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(Constants.DRATARO_PACKAGE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(WalletCore.errorJson("Please install DrataRo or upgrade to the latest version").toString());
            }
        }
    }

    /**
     * The reply JSON is the intent's "data" extra; its result is 1 for success, 0 for cancel and
     * anything else for an error.
     */
    public void handleIntent(Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String reply = intent.getStringExtra("data");
        if (TextUtils.isEmpty(reply)) {
            return;
        }
        long result = new Json(reply).getLong("result", -1L);
        if (result == 1) {
            listener.onSuccess(reply);
        } else if (result == 0) {
            listener.onCancel(reply);
        } else {
            listener.onError(reply);
        }
    }
}
