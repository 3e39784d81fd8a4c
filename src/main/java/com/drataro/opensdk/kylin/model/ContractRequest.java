/*
 * Payload for a contract-call request, written to JSON by Gson in KylinClient.requestContract.
 * Java field names become the JSON keys, except where @SerializedName sets lowercase keys such as
 * tokenid, dappsymbol and actionid.
 */
package com.drataro.opensdk.kylin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContractRequest {
    /**
     * Starts as "1.0.0" and is sent with that value unless setVersion changes it.
     */
    private String version = "1.0.0";

    /**
     * Written as "tokenid" in the JSON; renaming the Java field does not change the key, but
     * editing the annotation does.
     */
    @SerializedName("tokenid")
    private String tokenId;

    @SerializedName("dappsymbol")
    private String dappSymbol;

    private String contract;
    private String sender;
    private String receiver;
    private String memo;

    @SerializedName("actionid")
    private String actionId;
    /**
     * The nonce and chainId fields have no annotation, so their keys are exactly "nonce" and
     * "chainId".
     */
    private String nonce;
    private String chainId;
    /**
     * Written as a JSON array of strings; a default Gson instance leaves the key out entirely
     * while the list is null.
     */
    private List<String> actions;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stores the caller's list itself, so changes made to that list before the request is
     * serialized appear in the JSON.
     */
    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getDappSymbol() {
        return dappSymbol;
    }

    public void setDappSymbol(String dappSymbol) {
        this.dappSymbol = dappSymbol;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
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

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public List<String> getActions() {
        return actions;
    }
}
