/*
 * Payload for a payment request, written to JSON by Gson in KylinClient.requestPay. The fields
 * tokenId, actionId, userId and dappSymbol are sent under the lowercase keys set by
 * @SerializedName. All other fields use their Java names as keys, and version starts as "1.0.0".
 */
package com.drataro.opensdk.kylin.model;

import com.google.gson.annotations.SerializedName;

public class PayRequest {
    private String version = "1.0.0";
    private String sender;
    private String receiver;

    @SerializedName("tokenid")
    private String tokenId;

    /**
     * Kept as a String, so the amount is sent as a JSON string exactly as set, with no numeric
     * formatting or rounding.
     */
    private String amount;
    private String currency;
    private String memo;

    @SerializedName("actionid")
    private String actionId;

    /**
     * Sent under the key "userid", not "userId"; the receiving wallet reads these exact keys.
     */
    @SerializedName("userid")
    private String userId;

    @SerializedName("dappsymbol")
    private String dappSymbol;
    /**
     * The orderId and callbackUrl fields carry no annotation, so they keep their camelCase names
     * as JSON keys.
     */
    private String orderId;
    private String callbackUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDappSymbol() {
        return dappSymbol;
    }

    public void setDappSymbol(String dappSymbol) {
        this.dappSymbol = dappSymbol;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
