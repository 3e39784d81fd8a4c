/*
 * Wraps one private SharedPreferences file. put stores a value with the setter that matches its
 * boxed type and applies it asynchronously. get reads with the getter that matches the default's
 * type.
 */
package com.drataro.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drataro.opensdk.a.PrefKeys;

/**
 * Reads and writes the SDK's preferences (PrefKeys.CONFIG_FILE); the type of the value, or of the
 * default when reading, picks the preference type.
 */
public class SpUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefKeys.CONFIG_FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text; a null value goes
            // to putString as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String or null default lands here, so text stored by put is read back only with such a
        // default; for example put(c, "k", 2.5) reads as "2.5" with get(c, "k", null).
        return sp.getString(key, (String) defaultValue);
    }
}
