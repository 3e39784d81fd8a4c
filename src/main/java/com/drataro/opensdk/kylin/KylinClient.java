package com.drataro.opensdk.kylin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drataro.opensdk.AppHelper;
import com.drataro.opensdk.kylin.model.ContractRequest;
import com.drataro.opensdk.kylin.model.KylinResult;
import com.drataro.opensdk.kylin.model.LoginRequest;
import com.drataro.opensdk.kylin.model.PayRequest;
import com.drataro.opensdk.kylin.model.SignRequest;

import java.util.HashMap;

public class KylinClient {
    private static KylinClient instance;
    /**
     * Overwritten by every request method before launching, so both a launch failure and a later
     * handleIntent report to the most recent caller.
     */
    private KylinCallback callback;

    private KylinClient() {
    }

    private Uri buildUri(String scheme, String content) {
        return Uri.parse(scheme + "?params=" + AppHelper.base64Encode(content));
    }

    public static KylinClient getInstance() {
        // Creates the single client lazily on first use and returns the same instance on every
        // later call.
        if (instance == null)
            synchronized (KylinClient.class) {
                if (instance == null) {
                    instance = new KylinClient();
                }
            }
        return instance;
    }

    /**
     * 拉起第三方应用
     */
    private void launchApp(Context context, String scheme, String params) {
        Intent intent = new Intent();
        // These extras tell the wallet this app's package, the KylinAssistActivity class name and
        // the app's display name, so it can identify the caller.
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", KylinAssistActivity.class.getName());
        intent.putExtra("appName", AppHelper.getAppName(context));
        intent.setData(buildUri(scheme, params));
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null, new KylinResult(-1, "Please install WalletApp or upgrade to the latest version"));
            }
        }
    }

    /**
     * 请求合约调用
     */
    public void requestContract(Context context, ContractRequest request, KylinCallback callback) {
        // The callback must be stored before launchApp runs, because launchApp's failure path
        // reports to this field.
        this.callback = callback;
        Gson gson = new Gson();
        launchApp(context, "kylindapp://contract", gson.toJson(request));
    }

    /**
     * 请求登录
     */
    public void requestLogin(Context context, LoginRequest request, KylinCallback callback) {
        this.callback = callback;
        Gson gson = new Gson();
        launchApp(context, "kylindapp://wallet/login", gson.toJson(request));
    }

    /**
     * 请求支付
     */
    public void requestPay(Context context, PayRequest request, KylinCallback callback) {
        this.callback = callback;
        Gson gson = new Gson();
        launchApp(context, "kylindapp://pay", gson.toJson(request));
    }

    /**
     * 请求签名
     */
    public void requestSign(Context context, SignRequest request, KylinCallback callback) {
        this.callback = callback;
        Gson gson = new Gson();
        launchApp(context, "kylindapp://wallet/sign", gson.toJson(request));
    }

    /**
     * 处理钱包应用的返回
     */
    public void handleIntent(Intent intent) {
        // A missing intent, URI, scheme or params value returns silently, and the callback is not
        // called.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        if (TextUtils.isEmpty(uri.getScheme())) {
            return;
        }

        String encodedParams = uri.getQueryParameter("params");
        if (TextUtils.isEmpty(encodedParams)) {
            return;
        }

        // Reverses the Base64 step used in buildUri, then Gson maps the JSON keys onto KylinResult
        // fields.
        String result = AppHelper.base64Decode(encodedParams);
        Gson gson = new Gson();
        KylinResult kylinResult = gson.fromJson(result, KylinResult.class);
        // Always passed empty; the wallet's data reaches the caller only through the KylinResult.
        HashMap<String, Object> params = new HashMap<>();
        if (callback != null) {
            callback.onResult(params, kylinResult);
        }
    }
}
