package com.drataro.opensdk.simple.model;

/**
 * Asks the wallet for an account.
 */
public class Authorize {
    private String action = "login";
    private String actionId;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
