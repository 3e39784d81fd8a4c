/*
 * Holds one action/contract pair plus a link flag, read and written by Gson under the keys
 * action_name and contract_name, and compares pairs by their action and contract names only.
 */
package com.drataro.opensdk.innerwallet.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.drataro.opensdk.NoProguardBase;

import java.util.Objects;

public class LinkAction implements NoProguardBase {
    /**
     * Not part of equals or hashCode, so two instances that differ only in this flag count as the
     * same entry in a set or map.
     */
    private boolean link;

    @SerializedName("action_name")
    private String action;

    @SerializedName("contract_name")
    private String contract;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LinkAction) {
            LinkAction linkAction = (LinkAction) obj;
            // TextUtils.equals treats two nulls as equal, and Objects.hash accepts nulls, so
            // objects that are equal here also hash equally.
            return TextUtils.equals(linkAction.getAction(), getAction())
                && TextUtils.equals(linkAction.getContract(), getContract());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAction(), getContract());
    }

    public String getAction() {
        return action;
    }

    public String getContract() {
        return contract;
    }

    public boolean isLink() {
        return link;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setLink(boolean link) {
        this.link = link;
    }
}
