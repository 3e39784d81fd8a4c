/*
 * Payload for a login request, written to JSON by Gson in KylinClient.requestLogin. Keys follow
 * the field names except tokenid and dappsymbol.
 */
package com.drataro.opensdk.kylin.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    /**
     * Defaults to "1.0.0" and is sent as-is unless setVersion changes it.
     */
    private String version = "1.0.0";

    @SerializedName("tokenid")
    private String tokenId;

    @SerializedName("dappsymbol")
    private String dappSymbol;

    /**
     * The account and chainId fields are written under their Java names as keys.
     */
    private String account;
    private String chainId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }
}
