/*
 * Describes a transaction for the SDK to push. The actions are kept as JSON text, next to an
 * optional permission and the link actions taken from them.
 */
package com.drataro.opensdk.simple.model;

import com.drataro.opensdk.innerwallet.model.LinkAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction request. actions is the JSON text of the actions array.
 */
public class Transaction {
    /**
     * Always "pushTransaction"; it has a getter but no setter.
     */
    private String action = "pushTransaction";
    private String actionId;
    /**
     * JSON text of an array of actions, each with account, name, authorization and data; Example's
     * play() builds a one-element array.
     */
    private String actions;
    /**
     * Null unless set; Example builds transactions without it.
     */
    private String perm;
    /**
     * Starts as an empty list, so it is never null unless setLinkActions(null) is called.
     */
    private List<LinkAction> linkActions = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getPerm() {
        return perm;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public List<LinkAction> getLinkActions() {
        return linkActions;
    }

    public void setLinkActions(List<LinkAction> linkActions) {
        this.linkActions = linkActions;
    }
}
