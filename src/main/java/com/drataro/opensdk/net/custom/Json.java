/*
 * Wraps one Gson JsonElement, an object or an array, behind lenient getters and simple putters.
 * Getters never throw for a missing key, an out-of-range index or a value of another kind; they
 * fall back to the default. Object and array getters return views of the same element, so writing
 * through a child changes the parent.
 */
package com.drataro.opensdk.net.custom;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The SDK's JSON value, over an object or an array. Getters take their default as JSON text (or a
 * plain value) and return it when the key or index is missing or of another kind.
 */
public class Json {
    private final JsonElement element;

    public Json(String text) {
        // Parsing text that is not JSON throws JsonSyntaxException.
        this.element = JsonParser.parseString(text);
    }

    /**
     * Any object, serialized by Gson.
     */
    public Json(Object object) {
        this.element = new Gson().toJsonTree(object);
    }

    /**
     * Shares the element rather than copying it, which is why getObject and getArray results stay
     * linked to this Json.
     */
    private Json(JsonElement element) {
        this.element = element;
    }

    /**
     * Gives the array's size or the object's key count; a primitive or JSON null gives 0.
     */
    public int getLength() {
        if (element.isJsonArray()) {
            return element.getAsJsonArray().size();
        }
        return element.isJsonObject() ? element.getAsJsonObject().size() : 0;
    }

    /**
     * On an array this returns null, so every keyed getter falls back to its default.
     */
    private JsonElement get(String key) {
        return element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
    }

    /**
     * A negative index or one past the end gives null rather than an exception.
     */
    private JsonElement get(int index) {
        if (element.isJsonArray() && index >= 0 && index < element.getAsJsonArray().size()) {
            return element.getAsJsonArray().get(index);
        }
        return null;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * A nested value comes back as its JSON text: for {"a":[1]}, getString("a") is "[1]". A JSON
     * null gives the default.
     */
    public String getString(String key, String defaultValue) {
        JsonElement value = get(key);
        if (value == null || value.isJsonNull()) {
            return defaultValue;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * A numeric string also parses: "12" gives 12. A string such as "abc", or a boolean, throws
     * NumberFormatException inside Gson and yields the default.
     */
    public long getLong(String key, long defaultValue) {
        JsonElement value = get(key);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsLong() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The default text is parsed on every miss; a malformed default throws instead of returning.
     */
    public Json getObject(String key, String defaultJson) {
        JsonElement value = get(key);
        return value != null && value.isJsonObject() ? new Json(value) : new Json(defaultJson);
    }

    public Json getObject(int index, String defaultJson) {
        JsonElement value = get(index);
        return value != null && value.isJsonObject() ? new Json(value) : new Json(defaultJson);
    }

    public Json getArray(String key, String defaultJson) {
        JsonElement value = get(key);
        return value != null && value.isJsonArray() ? new Json(value) : new Json(defaultJson);
    }

    /**
     * Throws IllegalStateException when this Json wraps an array. Gson stores a null value as JSON
     * null, so putString(key, null) leaves the key present with a null value.
     */
    private void putElement(String key, JsonElement value) {
        element.getAsJsonObject().add(key, value);
    }

    public void putString(String key, String value) {
        putElement(key, value == null ? null : new JsonPrimitive(value));
    }

    public void putInt(String key, int value) {
        putElement(key, new JsonPrimitive(value));
    }

    public void putLong(String key, long value) {
        putElement(key, new JsonPrimitive(value));
    }

    public void putBoolean(String key, boolean value) {
        putElement(key, new JsonPrimitive(value));
    }

    public void put(String key, Json value) {
        putElement(key, value == null ? null : value.element);
    }

    /**
     * Sets the entry at index of an array; an index at the end appends.
     */
    public void put(int index, Json value) {
        // With a size of 2, index 2 appends, index 1 replaces, and index 3 throws
        // IndexOutOfBoundsException.
        JsonArray array = element.getAsJsonArray();
        if (index == array.size()) {
            array.add(value.element);
        } else {
            array.set(index, value.element);
        }
    }

    @Override
    public String toString() {
        // Compact JSON with no whitespace, the form sent to the wallet and the server.
        return element.toString();
    }
}
