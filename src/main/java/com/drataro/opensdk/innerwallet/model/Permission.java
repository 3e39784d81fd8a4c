/*
 * Models one permission from the plugin server's get_permission reply, with nested RequiredAuth
 * and Key types for its keys. There are no setters, so instances are filled only by
 * deserialization.
 */
package com.drataro.opensdk.innerwallet.model;

import com.google.gson.annotations.SerializedName;
import com.drataro.opensdk.NoProguardBase;

import java.util.List;

/**
 * One permission of an account, as the plugin server's get_permission lists it.
 */
public class Permission implements NoProguardBase {
    @SerializedName("perm_name")
    private String permName;

    @SerializedName("required_auth")
    private RequiredAuth requiredAuth;

    @SerializedName("link_actions")
    private List<LinkAction> linkActions;

    public String getPermName() {
        return permName;
    }

    public RequiredAuth getRequiredAuth() {
        return requiredAuth;
    }

    public List<LinkAction> getLinkActions() {
        return linkActions;
    }

    /**
     * The keys that satisfy this permission; the list is null when the reply has no keys entry.
     */
    public static class RequiredAuth implements NoProguardBase {
        private List<Key> keys;

        public List<Key> getKeys() {
            return keys;
        }
    }

    /**
     * Wraps one public key string as the reply lists it.
     */
    public static class Key implements NoProguardBase {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
