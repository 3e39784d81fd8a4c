/*
 * Result of a wallet request. Gson builds it from the wallet's decoded JSON reply, or KylinClient
 * builds it locally with a code and message when the wallet cannot be launched.
 */
package com.drataro.opensdk.kylin.model;

import com.google.gson.annotations.SerializedName;

public class KylinResult {
    private String data;
    /**
     * Stays 0 when the reply JSON has no code key; a local launch failure sets it to -1.
     */
    private int code;
    private String message;
    /**
     * Read from the lowercase JSON key "platformid".
     */
    @SerializedName("platformid")
    private String platformId;
    private String deeplink;

    /**
     * Used by Gson when it creates the object from the reply.
     */
    public KylinResult() {
    }

    public KylinResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
