package com.drataro.opensdk.kylin.model;

import com.c.a.a.c_2;

public class SignRequest {
    private String version = "1.0.0";

    @c_2(a = "tokenid")
    private String tokenId;

    @c_2(a = "customdata")
    private String customData;

    private String chainId;

    @c_2(a = "dappsymbol")
    private String dappSymbol;

    private String network;
    private String memo;

    @c_2(a = "accountName")
    private String accountName;
}
