/*
 * Describes a request for the wallet to sign message with the account's key; fields are write-only
 * and are read only when the object is serialized.
 */
package com.drataro.opensdk.simple.model;

/**
 * Asks the wallet to sign message with account's key.
 */
public class Signature {
    /**
     * Fixed to "sign" for every instance; there is no setter.
     */
    private String action = "sign";
    private String actionId;
    private String account;
    private String message;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
