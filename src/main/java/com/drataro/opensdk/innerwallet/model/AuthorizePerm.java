/*
 * Carries an inner-wallet authorisation request. The app fills in account, perm, actions,
 * selectAll and actionId, and the SDK adds the key, network and plugin fields before sending it.
 * Only the app-facing fields and publicKey can be read back.
 */
package com.drataro.opensdk.innerwallet.model;

import com.drataro.opensdk.NoProguardBase;

import java.util.List;

/**
 * An inner-wallet authorisation: the app sets account (empty for a new one), perm, actions,
 * selectAll and actionId; the SDK fills in the rest before the request goes to the wallet.
 */
public class AuthorizePerm implements NoProguardBase {
    /**
     * An empty string means no account yet, which makes the SDK ask the wallet for a new one; a
     * stored account name lets the SDK answer without the wallet.
     */
    private String account;
    private String perm;
    /**
     * Null unless set; Example sets a mutable ArrayList.
     */
    private List<LinkAction> actions;
    private boolean selectAll;
    private String actionId;
    /**
     * The only SDK-filled field with a getter as well as a setter.
     */
    private String publicKey;
    /**
     * blockchain, pluginUrl and permExisted have setters only, so no Java code reads them back
     * from this class; they matter only when the object is serialized.
     */
    private String blockchain;
    private String pluginUrl;
    private boolean permExisted;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPerm() {
        return perm;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public List<LinkAction> getActions() {
        return actions;
    }

    public void setActions(List<LinkAction> actions) {
        this.actions = actions;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setBlockchain(String blockchain) {
        this.blockchain = blockchain;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public void setPermExisted(boolean permExisted) {
        this.permExisted = permExisted;
    }
}
