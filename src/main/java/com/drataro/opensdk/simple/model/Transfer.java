/*
 * Describes a request for the wallet to move amount of a token from one account to another; it has
 * setters only, so its values leave the object only when it is serialized.
 */
package com.drataro.opensdk.simple.model;

/**
 * Asks the wallet to transfer amount of symbol (a token of contract) from one account to another.
 */
public class Transfer {
    /**
     * Fixed to "transfer"; it has no setter.
     */
    private String action = "transfer";
    private String actionId;
    private String from;
    private String to;
    /**
     * Amount and symbol are kept as text as given, for example "1.0000" and "EOS".
     */
    private String amount;
    private String symbol;
    private String contract;
    /**
     * Stays null unless setMemo is called; Example never sets it.
     */
    private String memo;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
