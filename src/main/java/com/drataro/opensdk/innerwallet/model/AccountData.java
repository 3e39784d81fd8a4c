/*
 * Holds one stored account as a plain mutable bean: the account and permission, its public and
 * private key, the network it belongs to, and the actions linked to that permission. Every field
 * has a getter and a setter, and the class is a NoProguardBase, so its members keep their names
 * for Gson.
 */
package com.drataro.opensdk.innerwallet.model;

import com.drataro.opensdk.NoProguardBase;
import com.drataro.opensdk.base.NetTypeEnum;

import java.util.List;

/**
 * A stored account: key is the public key, pk the private key (as stored, or decrypted).
 */
public class AccountData implements NoProguardBase {
    private long id;
    private String account;
    private String perm;
    private String key;
    /**
     * Nothing marks whether pk is encrypted or plain text; CryptoUtil.decrypt returns "" for a
     * wrong seed, so an empty pk can mean a failed decrypt.
     */
    private String pk;
    /**
     * Typed as the enum, while the store keeps NetTypeEnum.getValue(); an unknown stored value
     * reads back as EOS_MAINNET.
     */
    private NetTypeEnum netType;
    /**
     * Null until set; no empty list is created here.
     */
    private List<LinkAction> actions;
    private boolean selectAll;
    private boolean permExisted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public NetTypeEnum getNetType() {
        return netType;
    }

    public void setNetType(NetTypeEnum netType) {
        this.netType = netType;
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

    public boolean isPermExisted() {
        return permExisted;
    }

    public void setPermExisted(boolean permExisted) {
        this.permExisted = permExisted;
    }
}
