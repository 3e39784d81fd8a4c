/*
 * Keeps a value map and a session map in memory, shared through a lazily created singleton and
 * lost when the process ends. Every key gets SdkConfig's current chain symbol appended, so on a
 * BOS net the key "token" is stored as "tokenBOS", and values set under one chain are not seen
 * after switching to the other.
 */
package com.drataro.opensdk.b;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueCache {
    private static KeyValueCache instance;
    private Map<String, String> valueMap = new HashMap<>();
    private Map<String, String> sessionMap = new HashMap<>();

    public static KeyValueCache getInstance() {
        if (instance == null) {
            synchronized(KeyValueCache.class) {
                if (instance == null) {
                    instance = new KeyValueCache();
                }
            }
        }

        return instance;
    }

    /**
     * Returns "" for an empty key but null for a key that was never stored.
     */
    public String getValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            String k = key + SdkConfig.getInstance().getChainSymbol(context);
            return this.valueMap.get(k);
        }
    }

    public void putValue(Context context, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // A null or empty value is stored as ""; the session map keeps values as given, null
            // included.
            value = TextUtils.isEmpty(value) ? "" : value;
            String k = key + SdkConfig.getInstance().getChainSymbol(context);
            this.valueMap.put(k, value);
        }
    }

    public String putSessionValue(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            String k = key + SdkConfig.getInstance().getChainSymbol(context);
            // Returns the value previously stored under this key, or null if there was none.
            return this.sessionMap.put(k, value);
        }
    }

    public void removeValue(Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            String k = key + SdkConfig.getInstance().getChainSymbol(context);
            this.valueMap.remove(k);
        }
    }

    public String getSessionValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            String k = key + SdkConfig.getInstance().getChainSymbol(context);
            return this.sessionMap.get(k);
        }
    }

}
