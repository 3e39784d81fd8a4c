/*
 * Turns a {"code", "message", "data"} reply into an ApiResponse for Gson. Missing parts get
 * defaults, so a reply that is an object never fails here.
 */
package com.drataro.opensdk.net.adapter;

import com.drataro.opensdk.net.custom.ApiResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads an ApiResponse; data is read as the response's type argument, or kept as a JsonElement
 * when the type is raw.
 */
public class ApiResponseAdapter implements JsonDeserializer<ApiResponse<?>> {

    @Override
    public ApiResponse<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Throws IllegalStateException if the reply is not a JSON object, for example a bare
        // array.
        JsonObject object = json.getAsJsonObject();
        // A missing code becomes -1, so isSuccess(), which needs 0, is false for it.
        int code = object.has("code") ? object.get("code").getAsInt() : -1;
        // A missing message or a JSON null message both become "".
        String message = object.has("message") && !object.get("message").isJsonNull()
                ? object.get("message").getAsString() : "";
        JsonElement data = object.get("data");
        Object value = data;
        // For ApiResponse<Foo>, data is deserialized as Foo. For a raw ApiResponse it stays a
        // JsonElement, and a missing data is left null.
        if (data != null && typeOfT instanceof ParameterizedType) {
            value = context.deserialize(data, ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
        }
        return new ApiResponse<>(code, message, value);
    }
}
