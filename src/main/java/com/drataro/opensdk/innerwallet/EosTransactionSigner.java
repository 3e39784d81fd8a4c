/*
 * Builds and signs a transaction through chained asynchronous steps that call back into one shared
 * instance. start queries chain info and gets an expiration from the script; if that query fails,
 * a fallback path reads chain info, gets an expiration, then fetches the reference block. Either
 * path stores the unsigned transaction and calls loadAbis. onActionProcessed counts one callback
 * per action until requestSignature sends the transaction, the ABIs and the key to the script.
 */
package com.drataro.opensdk.innerwallet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drataro.opensdk.b.KeyValueCache;
import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.net.client.ChainApi;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.utils.JSBrige;
import com.drataro.opensdk.webview.JsCallback;

public class EosTransactionSigner {
    private static EosTransactionSigner instance;

    /**
     * Created lazily with double-checked locking, so every caller shares one signer and its
     * per-flow fields.
     */
    public static EosTransactionSigner getInstance() {
        if (instance == null) {
            synchronized (EosTransactionSigner.class) {
                if (instance == null) {
                    instance = new EosTransactionSigner();
                }
            }
        }

        return instance;
    }

    /**
     * Set by start and used by the later network and cache calls.
     */
    Context context;
    private AccountData account;
    Json transaction;
    /**
     * Number of actions in the current transaction, set by loadAbis; completedCount counts their
     * callbacks up to it.
     */
    private int expectedCount = 0;
    private int completedCount = 0;
    private Json abiCache = new Json("[]");

    Json buildTransaction(long refBlockPrefix, Json actions, long refBlockNum, String expiration) {
        Json transaction = new Json("{}");
        // Only the low 16 bits of the block number are kept; for example, 70000 becomes 4464.
        long refBlockNumMod = refBlockNum & 0xffffL;
        transaction.putString("expiration", expiration);
        transaction.putLong("ref_block_num", refBlockNumMod);
        transaction.putLong("ref_block_prefix", refBlockPrefix);
        transaction.putLong("max_net_usage_words", 0L);
        transaction.putLong("max_cpu_usage_ms", 0L);
        transaction.put("actions", actions);
        transaction.put("context_free_actions",new Json("[]"));
        transaction.put("transaction_extensions", new Json("[]"));
        transaction.putLong("delay_sec",0L);
        return transaction;
    }

    void onActionProcessed(int code, Json abi, TransactionResultListener listener) {
        // Every callback counts, failed ones too, so one failed ABI request does not stall
        // signing; only code 0 with a non-null ABI is appended.
        completedCount++;
        boolean success = code == 0;
        if (success && abi != null) {
            abiCache.put(abiCache.getLength(), abi);
        }
        // Equality makes signing fire once per loadAbis, for example on the third callback when
        // there are three actions.
        if (completedCount == expectedCount) {
            requestSignature(listener);
        }
    }

    /**
     * Resets the count and ABI list, then resolves each action: a cached ABI is used, a system
     * action from ActionNames needs none, and any other account is fetched.
     */
    final void loadAbis(TransactionResultListener listener) {
        completedCount = 0;
        abiCache = new Json("[]");
        Json actions = transaction.getArray("actions", "[]");
        // With zero actions onActionProcessed is never called, so no signature is requested and
        // the listener is not notified.
        expectedCount = actions.getLength();
        for (int i = 0; i < expectedCount; i++) {
            Json action = actions.getObject(i, "{}");
            String account = action.getString("account", "");
            String actionName = action.getString("name", "");
            Json abi = null;
            // Keyed by account name, so an ABI stored by AbiSuccessHandler is reused for later
            // actions of that account.
            String cachedAbi = KeyValueCache.getInstance().getSessionValue(context, account);
            if (TextUtils.isEmpty(cachedAbi)) {
                if (!isWellKnownAction(account, actionName)) {
                    // The handlers count this action later; continue skips the call below so it is
                    // counted only once.
                    ChainApi.getAbi(context, account).subscribe(new AbiSuccessHandler(this, account, listener), new AbiErrorHandler(this, listener));
                    continue;
                }
            } else {
                Log.e("Helper", "use cache abi");
                abi = new Json(cachedAbi);
            }
            // System actions arrive here with a null ABI, which is counted but not appended.
            onActionProcessed(0, abi, listener);
        }
    }

    void fetchBlockInfo(Json transaction, long blockNum, String expiration, TransactionResultListener listener) {
        ChainApi.getBlock(context, blockNum).subscribe(new BlockInfoSuccessHandler(this, listener, transaction, blockNum, expiration), new BlockInfoErrorHandler(this, listener));
    }

    void fetchChainInfo(Json transaction, TransactionResultListener listener) {
        ChainApi.getChainInfo(context).subscribe(new ChainInfoSuccessHandler(this, transaction, listener), new ChainInfoErrorHandler(this, listener));
    }

    void requestExpiration(Json transaction, Json info, TransactionResultListener listener) {
        Json params = new Json("{}");
        params.putString("headBlockTime", info.getString("head_block_time", ""));
        JSBrige.getInstance().callJS("getExpiration", params, new ExpirationResultCallback(this, transaction, info, listener));
    }

    private void signTransaction(Json data, JsCallback callback) {

        data.putInt("blockChainId", 4);
        JSBrige.getInstance().callJS("eosBaseSign", data, callback);
    }

    /**
     * True only for the listed eosio actions and for the eosio.token transfer; every other pair
     * needs an ABI.
     */
    private boolean isWellKnownAction(String account, String actionName) {
        if (TextUtils.equals(account, ActionNames.EOSIO_CONTRACT)) {
            if (TextUtils.equals(ActionNames.VOTE_PRODUCER, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.NEW_ACCOUNT, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.BUY_RAM_BYTES, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.DELEGATE_BW, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.UNDELEGATE_BW, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.REFUND, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.REG_PROXY, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.UPDATE_AUTH, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.SELL_RAM, actionName)) {
                return true;
            }

            if (TextUtils.equals(ActionNames.BUY_RAM, actionName)) {
                return true;
            }
        } else if (TextUtils.equals(account, ActionNames.EOSIO_TOKEN_CONTRACT)) {
            if (TextUtils.equals(ActionNames.TRANSFER, actionName)) {
                return true;
            }
        }

        return false;
    }

    private void requestSignature(TransactionResultListener listener) {

        Json params = new Json("{}");
        params.putString("privateKey", account.getPk());
        params.put("trdata", this.transaction);
        params.putInt("blockChainId", 4);
        params.put("abis", abiCache);
        signTransaction(params, new SignResultCallback(this, listener));
    }

    public void start(Context ctx, final Json transaction, AccountData accountData, final TransactionResultListener listener) {
        account = accountData;
        context = ctx;
        // A failure of this first query does not end signing: SignerInitErrorHandler switches to
        // the fallback path through fetchChainInfo.
        ChainApi.getBlockInfo(context).subscribe(new ChainInfoCallback(this, transaction, listener), new SignerInitErrorHandler(this, transaction, listener));
    }
}
