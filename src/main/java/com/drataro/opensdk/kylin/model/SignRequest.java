/*
 * Payload for a signing request, written to JSON by Gson in KylinClient.requestSign. The keys
 * customdata, dappsymbol, tokenid and accountName are fixed by @SerializedName.
 */
package com.drataro.opensdk.kylin.model;

import com.google.gson.annotations.SerializedName;

public class SignRequest {
    private String version = "1.0.0";

    @SerializedName("tokenid")
    private String tokenId;

    @SerializedName("customdata")
    private String customData;

    private String chainId;

    @SerializedName("dappsymbol")
    private String dappSymbol;

    private String network;
    private String memo;

    @SerializedName("accountName")
    private String accountName;
}
