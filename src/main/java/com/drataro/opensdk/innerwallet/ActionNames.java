/*
 * Names of system contract accounts and their actions; EosTransactionSigner checks each action
 * against them to decide whether its ABI must be fetched or can be skipped.
 */
package com.drataro.opensdk.innerwallet;

public class ActionNames {
    public static final String TRANSFER = "transfer";
    public static final String VOTE_PRODUCER = "voteproducer";
    public static final String NEW_ACCOUNT = "newaccount";
    public static final String BUY_RAM_BYTES = "buyrambytes";
    public static final String DELEGATE_BW = "delegatebw";
    public static final String UNDELEGATE_BW = "undelegatebw";
    public static final String REFUND = "refund";
    public static final String REG_PROXY = "regproxy";
    public static final String UPDATE_AUTH = "updateauth";
    public static final String SELL_RAM = "sellram";
    public static final String BUY_RAM = "buyram";
    /**
     * These two are contract accounts, compared with an action's account field; the others are
     * compared with its name field.
     */
    public static final String EOSIO_CONTRACT = "eosio";
    public static final String EOSIO_TOKEN_CONTRACT = "eosio.token";

}
