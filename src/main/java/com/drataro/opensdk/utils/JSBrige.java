/*
 * Keeps one shared WebView that loads the SDK page and turns each callJS into a numbered script
 * call. callJS files the callback under a fresh id and either runs the script at once or queues
 * it. onPageFinished replays the queue. The page's onResult is moved to the main thread, where the
 * id picks and removes the waiting callback.
 */
package com.drataro.opensdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.webview.JsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the SDK's JS page (Constants.WEB3_URL) in a WebView. callJS runs method(params, id) in the
 * page, which answers through the object added as "sdkBridge"; the answer reaches the callback on
 * the main thread. Calls made before the page has loaded wait for it.
 */
public class JSBrige {
    private static JSBrige instance;

    /**
     * Bound to the main looper, so every JsCallback runs on the main thread whichever thread the
     * page answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, JsCallback> callbacks = new HashMap<>();
    /**
     * Scripts built before onPageFinished, run there in call order.
     */
    private final List<String> pending = new ArrayList<>();
    private WebView webView;
    private boolean loaded;
    private int nextId;

    public static JSBrige getInstance() {
        if (instance == null) {
            synchronized (JSBrige.class) {
                if (instance == null) {
                    instance = new JSBrige();
                }
            }
        }
        return instance;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(Context context) {
        // Reset so that calls made after a second init wait for the new page instead of going to a
        // WebView that has not loaded yet.
        loaded = false;
        webView = new WebView(context.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageAnswer(), "sdkBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                for (String script : pending) {
                    view.evaluateJavascript(script, null);
                }
                // Cleared after the replay so a later page load does not run the same calls twice.
                pending.clear();
            }
        });
        webView.loadUrl(Constants.WEB3_URL);
    }

    public void callJS(String method, Json params, JsCallback callback) {
        // Ids count up from 0 per instance; the page must pass the same id back to onResult.
        int id = nextId++;
        callbacks.put(id, callback);
        // For example method "sign", params printing {"a":1} and id 0 give the script
        // sign({"a":1}, 0).
        String script = method + "(" + params + ", " + id + ")";
        if (loaded) {
            webView.evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    /**
     * Called by the page, on the WebView's bridge thread.
     */
    final class PageAnswer {
        @JavascriptInterface
        public void onResult(final int id, final int code, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed rather than read, so each id is answered once; a repeated or unknown
                    // id finds no callback and is dropped.
                    JsCallback callback = callbacks.remove(id);
                    if (callback != null) {
                        callback.onResult(code, new Json(data));
                    }
                }
            });
        }
    }
}
