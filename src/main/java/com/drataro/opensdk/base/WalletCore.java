/*
 * Static wallet engine behind TPManager: it keeps account records and their private keys in a
 * store, checks an account's permissions and action links against the chain, and caches the
 * fetched permission list per account. It either hands a transaction to a signer or sends an
 * authorization request through WalletBridge. Most entry points first check the initialized flag
 * that init sets, so init must run first. auth stores its request in pendingAuth and starts
 * asynchronous checks whose listeners carry the account data along, and sendAuthorizeRequest later
 * fills pendingAuth from that data. A seed hash in shared preferences gates setSeed and
 * modifySeed, and the seed itself, held as the SdkConfig account key, decrypts private keys before
 * signing.
 */
package com.drataro.opensdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drataro.opensdk.innerwallet.EosTransactionSigner;
import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.innerwallet.model.AuthorizePerm;
import com.drataro.opensdk.innerwallet.model.LinkAction;
import com.drataro.opensdk.innerwallet.model.Permission;
import com.drataro.opensdk.net.client.ChainApi;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.b.AccountDao;
import com.drataro.opensdk.b.KeyValueCache;
import com.drataro.opensdk.b.SdkConfig;
import com.drataro.opensdk.utils.CryptoUtil;
import com.drataro.opensdk.utils.JSBrige;
import com.drataro.opensdk.utils.SpUtil;
import com.drataro.opensdk.webview.JsCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Core wallet engine handling authorization, key management, and signing.
 * 处理授权、密钥管理和签名的核心钱包引擎。
 *
 * <p>Its methods are exposed through {@link TPManager}. This class
 * generates keys via JSBridge, checks permissions against cached or
 * remote account data, and encrypts the stored private keys with the
 * user seed.</p>
 * <p>其方法通过{@link TPManager}暴露。此类通过JSBridge生成密钥，
 * 根据缓存或远程账户数据检查权限，并使用用户种子加密存储的私钥。</p>
 *
 * <p>Key lifecycle:</p>
 * <ol>
 *   <li>{@link #generateKey(Context, JsCallback)} — Generate EOS key pair via JSBridge</li>
 *   <li>{@link #setSeed(Context, String)} — Set user seed for key encryption</li>
 *   <li>{@link #saveAccount(Context, AccountData)} — Persist account</li>
 *   <li>{@link #signAndPush(Context, Transaction, AccountData, TPListener)} — Sign & broadcast tx</li>
 * </ol>
 *
 * <p>密钥生命周期：</p>
 * <ol>
 *   <li>{@link #generateKey(Context, JsCallback)} — 通过JSBridge生成EOS密钥对</li>
 *   <li>{@link #setSeed(Context, String)} — 设置用户种子用于密钥加密</li>
 *   <li>{@link #saveAccount(Context, AccountData)} — 持久化账户</li>
 *   <li>{@link #signAndPush(Context, Transaction, AccountData, TPListener)} — 签名并广播交易</li>
 * </ol>
 */
public class WalletCore {

    /** Whether the SDK has been initialised */
    private static boolean initialized;
    /** Pending authorization request stored between auth call and sendAuthorizeRequest */
    static AuthorizePerm pendingAuth;
    /** Account storage */
    static AccountDao accountStore;

    /**
     * Returns the stored record whose name matches and whose net type equals the current one. It
     * returns null before init, for an empty name, or when nothing matches.
     */
    protected static AccountData findAccount(Context ctx, String account) {
        if (!initialized) {
            return null;
        } else if (TextUtils.isEmpty(account)) {
            return null;
        } else {
            Iterator<AccountData> iterator = accountStore.listAccounts(ctx).iterator();

            AccountData accountData;
            // The loop exits on the first record that matches on both name and net type; an
            // exhausted iterator returns null from inside the loop.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                accountData = iterator.next();
            } while (!TextUtils.equals(accountData.getAccount(), account) || accountData.getNetType() != SdkConfig.getInstance().getNetType(ctx));

            return accountData;
        }
    }

    /**
     * Builds {"error": errorMsg}. Most callers pass its toString() to listener.onError, while
     * generateKey hands the Json itself to a JsCallback.
     */
    protected static Json errorJson(String errorMsg) {
        Json json = new Json("{}");
        json.putString("error", errorMsg);
        return json;
    }

    /**
     * Only names whose record has the current net type are collected; before init the result is an
     * empty list, not null.
     */
    protected static List<String> getAccounts(Context ctx) {
        if (!initialized) {
            return new ArrayList<>();
        } else {
            List<AccountData> list = accountStore.listAccounts(ctx);
            List<String> accounts = new ArrayList<>();

            for (AccountData accountData : list) {
                if (accountData.getNetType() == SdkConfig.getInstance().getNetType(ctx)) {
                    accounts.add(accountData.getAccount());
                }
            }

            return accounts;
        }
    }

    /**
     * Saves net type and node URL in SdkConfig, then sends the chain type, node and chain hash
     * read back from SdkConfig to the JS side. NoOpCallback receives the JS result, and before
     * init nothing is saved.
     */
    protected static void setBlockChain(Context ctx, NetTypeEnum netTypeEnum, String nodeUrl) {
        if (!initialized) {
            return;
        }
        SdkConfig.getInstance().setNetType(ctx, netTypeEnum);
        SdkConfig.getInstance().setNodeUrl(ctx, nodeUrl);
        Json json = new Json("{}");
        json.putInt("blockChainId", SdkConfig.getInstance().getChainType(ctx));
        json.putString("httpServer", nodeUrl);
        json.putString("chainId", SdkConfig.getInstance().getChainHash(ctx));
        JSBrige.getInstance().callJS("updateEosBaseConfig", json, new NoOpCallback());
    }

    /**
     * Calls before init or with null data are ignored without any signal.
     */
    protected static void saveAccount(Context ctx, AccountData accountData) {
        if (!initialized) {
            return;
        } else if (accountData == null) {
            return;
        } else {
            accountStore.saveAccount(ctx, accountData);
        }
    }

    /**
     * pendingAuth is set before any lookup because sendAuthorizeRequest reads it later, and a
     * second call replaces it. A stored account on the current net gets the new perm, actions and
     * selectAll, and an empty account name starts key generation. Any other name gets a fresh
     * AccountData, and the first and last cases continue in fetchPermAndRun.
     */
    protected static void auth(Context ctx, AuthorizePerm authorizePerm, TPListener listener) {
        String error = null;
        if (!initialized) {
            error = "sdk not init";
        } else if (authorizePerm == null) {
            error = "param error";
        }

        if (error != null) {
            listener.onError(errorJson(error).toString());
        } else {
            pendingAuth = authorizePerm;
            String account = authorizePerm.getAccount();
            String perm = authorizePerm.getPerm();
            AccountData accountData = accountStore.findAccount(ctx, account, SdkConfig.getInstance().getNetType(ctx));
            if (accountData != null) {
                accountData.setPerm(perm);
                accountData.setActions(authorizePerm.getActions());
                accountData.setSelectAll(authorizePerm.isSelectAll());
            } else {
                // No account name yet: generate a new key pair first
                if (TextUtils.isEmpty(account)) {
                    // Returns here, so AuthorizeCallback continues the flow and fetchPermAndRun is
                    // not called.
                    generateKey(ctx, new AuthorizeCallback(perm, authorizePerm, ctx, listener));
                    return;
                }

                accountData = new AccountData();
                accountData.setAccount(account);
                accountData.setPerm(perm);
                accountData.setSelectAll(authorizePerm.isSelectAll());
                accountData.setActions(authorizePerm.getActions());
            }

            fetchPermAndRun(ctx, accountData, listener);
        }
    }

    /**
     * Each call starts a new EosTransactionSigner with the actions Json and the account;
     * WalletRequestHandler wraps the callback that receives the outcome.
     */
    private static void startInnerWalletAuth(Context ctx, Json location, AccountData accountData, JsCallback callback) {
        new EosTransactionSigner().start(ctx, location, accountData, new WalletRequestHandler(ctx, callback));
    }

    /**
     * A null account key, which setSeed sets on a hash mismatch, refuses signing with "seed
     * error". An empty key, as set by setSeed with an empty seed, skips decryption. Otherwise the
     * private key on the passed AccountData is replaced by its decrypted form before the signer
     * starts, and ResultCallback receives the listener, account and transaction.
     */
    protected static void signAndPush(Context ctx, Transaction transaction, AccountData account, TPListener listener) {
        if (!initialized) {
            listener.onError(errorJson("sdk not init").toString());
        } else {
            Json actions = new Json(transaction.getActions());
            String accountKey = SdkConfig.getInstance().getAccountKey();
            if (accountKey == null) {
                listener.onError(errorJson("seed error").toString());
            } else {
                if (!TextUtils.isEmpty(accountKey)) {
                    account.setPk(CryptoUtil.decrypt(ctx, account.getPk(), accountKey));
                }

                startInnerWalletAuth(ctx, actions, account, new ResultCallback(listener, account, transaction));
            }
        }
    }

    /**
     * Asks the JS side for a key pair for the current chain type. Before init, the callback gets
     * result -1 and an error Json synchronously instead.
     */
    private static void generateKey(Context ctx, JsCallback callback) {
        String error = null;
        if (!initialized) {
            error = "sdk not init";
        }

        if (error != null) {
            callback.onResult(-1, errorJson(error));
        } else {
            Json json = new Json("{}");
            json.putInt("blockChainId", SdkConfig.getInstance().getChainType(ctx));
            JSBrige.getInstance().callJS("generateEosBaseKey", json, callback);
        }
    }

    /**
     * If oldSeed's hash differs from the stored hash, nothing changes and nothing is reported.
     */
    protected static void modifySeed(Context ctx, String oldSeed, String newSeed) {
        if (!initialized) {
            return;
        }
        String hash = CryptoUtil.hashSeed(oldSeed);
        String local = (String) SpUtil.get(ctx, "seed", "");
        // Order: the new key and hash are stored first. Then each private key is decrypted with
        // oldSeed and written back, which re-encrypts it with newSeed, the new account key.
        if (TextUtils.equals(hash, local)) {
            SdkConfig.getInstance().setAccountKey(newSeed);
            SpUtil.put(ctx, "seed", CryptoUtil.hashSeed(newSeed));
            // The loop covers every stored account, whatever its net type.
            Iterator<AccountData> iterator = accountStore.listAccounts(ctx).iterator();

            // Re-encrypt every stored private key with the new seed
            while (iterator.hasNext()) {
                AccountData accountData = iterator.next();
                String privateKey = CryptoUtil.decrypt(ctx, accountData.getPk(), oldSeed);
                accountData.setPk(privateKey);
                accountStore.updatePrivateKey(ctx, accountData);
            }
        }
    }

    /**
     * Reports success at once for owner or active, fetches the chain's permissions for any other
     * name, and reports an error when account or perm is empty. Unlike checkPermLocal and
     * checkPermLinkRemote, it never reads the per-account cache.
     */
    protected static void checkPermRemote(Context ctx, String account, String perm, TPListener listener) {
        if (!initialized) {
            listener.onError(errorJson("sdk not init").toString());
            return;
        }

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(perm)) {
            // owner and active are reported as existing without a lookup
            if (!isOwnerOrActive(perm)) {
                Json json = new Json("{}");
                json.putString("account_name", account);
                ChainApi.getPermission(ctx, json.toString()).subscribe(new PermissionFetchHandler(ctx, account, perm, listener), new PermInfoFailureConsumer(listener));
            } else if (listener != null) {
                listener.onSuccess("");
            }

        } else {
            if (listener != null) {
                listener.onError(errorJson("perm not existed").toString());
            }

        }
    }

    /**
     * Empty account or perm, and a null or empty action list, are reported as a param error. Owner
     * and active get onError with an empty string, the same signal checkPermLinkLocal gives for an
     * unlinked action. Other permissions use the cached permission JSON if present and fetch it
     * otherwise, and checkPermLinkLocal decides in both cases.
     */
    protected static void checkPermLinkRemote(Context ctx, String account, String perm, List<LinkAction> actions, final TPListener listener) {
        if (!initialized) {
            listener.onError(errorJson("sdk not init").toString());
            return;
        }

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(perm) || actions == null || actions.size() == 0) {
            if (listener != null) {
                listener.onError(errorJson("param error ").toString());
            }

        } else {
            if (isOwnerOrActive(perm)) {
                if (listener != null) {
                    listener.onError("");
                }
            } else {
                // Use the cached permission list when available
                String jsonString = KeyValueCache.getInstance().getValue(ctx, account);
                if (TextUtils.isEmpty(jsonString)) {
                    Json json = new Json("{}");
                    json.putString("account_name", account);
                    // PermFetchCallback passes the fetched array to checkPermLinkLocal, which also
                    // caches it.
                    ChainApi.getPermission(ctx, json.toString())
                            .subscribe(new PermFetchCallback(ctx, account, perm, actions, listener), new PermInfoErrorConsumer(listener));
                } else {
                    checkPermLinkLocal(ctx, account, perm, jsonString, actions, listener);
                }
            }

        }
    }

    /**
     * checkPermLinkLocal never marks actions on these two contracts as linked, even when the
     * permission lists them.
     */
    private static boolean isSystemContract(LinkAction action) {
        return TextUtils.equals(action.getContract(), "eosio.token") || TextUtils.equals(action.getContract(), "eosio");
    }

    /**
     * Result 0 gives success with the transaction id (transaction_id, else tx_hash, else empty)
     * and the processed object. Result -1 puts the error Json into message, and any other code
     * gives "Cancel". The result field is 1 for 0 and 2 otherwise. perm is split on '|', so
     * "active|owner" gives ["active","owner"], and an empty perm gives a null array.
     */
    static String buildResultJson(AccountData accountData, Transaction transaction, int result, Json json) {
        Json resultJson = new Json("{}");
        if (result == 0) {
            resultJson.putString("txID", json.getString("transaction_id", json.getString("tx_hash", "")));
            resultJson.put("processed", json.getObject("processed", "{}"));
            resultJson.putString("message", "Success");
        } else if (result == -1) {
            resultJson.putString("message", json.toString());
        } else {
            resultJson.putString("message", "Cancel");
        }

        resultJson.putString("ref", "DrataRo");
        resultJson.putString("wallet", accountData.getAccount());
        resultJson.putString("publickey", accountData.getKey());
        String perm = accountData.getPerm();
        String[] permArray = null;
        if (!TextUtils.isEmpty(perm)) {
            permArray = perm.split("\\|");
        }

        resultJson.put("permissions", new Json(permArray));
        resultJson.putString("action", transaction.getAction());
        resultJson.putString("actionId", transaction.getActionId());
        resultJson.putInt("result", result == 0 ? 1 : 2);
        return resultJson.toString();
    }

    /**
     * A null context returns at once and leaves the SDK uninitialized. The flag is set last, so a
     * step that throws leaves it unset.
     */
    protected static void init(Context ctx) {
        if (ctx == null) {
            return;
        }

        String label = getAppLabel(ctx);
        SdkConfig.getInstance().setPackageName(ctx, label);
        accountStore = new AccountDao(ctx);
        DataFileHelper.initDataFiles(ctx);
        JSBrige.getInstance().init(ctx);
        initialized = true;
    }

    /**
     * The current net type is passed with the name, so the delete is scoped to that net.
     */
    protected static void clearAuth(Context ctx, String account) {
        if (!initialized) {
            return;
        }
        accountStore.deleteAccount(account, SdkConfig.getInstance().getNetType(ctx));
    }

    /**
     * Succeeds only if perm exists on the account and holds the stored public key. A cached
     * permission JSON is checked without being saved again, and otherwise the chain is queried
     * through PermissionDialogHandler.
     */
    protected static void checkPermLocal(final Context ctx, String account, String perm, final TPListener listener) {

        if (!initialized) {

            listener.onError(errorJson("sdk not init").toString());
            return;

        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(perm)) {

            if (listener != null) {
                listener.onError(errorJson("perm not existed").toString());
            }
        } else {
            // Use the cached permission list when available
            String jsonString = KeyValueCache.getInstance().getValue(ctx, account);

            if (TextUtils.isEmpty(jsonString)) {

                Json json = new Json("{}");

                json.putString("account_name", account);

                ChainApi.getPermission(ctx, json.toString()).subscribe(new PermissionDialogHandler(ctx, account, perm, listener), new PermInfoErrorHandler(listener));

            } else {

                checkPermLocalJson(ctx, account, perm, jsonString, false, listener);

            }

        }

    }

    /**
     * Parses the list and always caches it for the account. For each permission named perm, each
     * requested action is marked linked if it equals one of that permission's link actions and is
     * not a system contract, and unlinked otherwise. Flags are reset only when such a permission
     * exists and the account is stored on the current net; otherwise earlier flags decide. One
     * unlinked action gives onError(""), and all linked gives onSuccess("").
     */
    static void checkPermLinkLocal(Context ctx, String account, String perm, String jsonString, List<LinkAction> actions, TPListener listener) {

        List<Permission> permissions = new Gson().fromJson(jsonString, new PermissionListType().getType());

        KeyValueCache.getInstance().putValue(ctx, account, jsonString);

        AccountData accountData = accountStore.findAccount(ctx, account, SdkConfig.getInstance().getNetType(ctx));

        for (Permission permission : permissions) {
            if (TextUtils.equals(permission.getPermName(), perm) && accountData != null) {
                List<LinkAction> linkActions = permission.getLinkActions();

                for (LinkAction action : actions) {

                    boolean isContinue = false;

                    for (LinkAction linkAction : linkActions) {

                        if (action.equals(linkAction) && !isSystemContract(action)) {

                            action.setLink(true);
                            isContinue = true;
                            break;

                        }

                    }

                    if (!isContinue) {
                        action.setLink(false);
                    }

                }

            }

        }

        // An empty action list leaves this true and reports success, although checkPermLinkRemote
        // rejects empty lists before calling here.
        boolean hasLinkActions = true;

        for (LinkAction action : actions) {
            if (!action.isLink()) {
                hasLinkActions = false;
            }
        }

        if (listener != null) {
            if (!hasLinkActions) {
                listener.onError("");
            } else {
                listener.onSuccess("");
            }

        }

    }

    /**
     * Exact, case-sensitive match on the two built-in permission names.
     */
    private static boolean isOwnerOrActive(String perm) {
        return TextUtils.equals(perm, "active") || TextUtils.equals(perm, "owner");
    }

    /**
     * Returns null on any failure, and init passes that null on to setPackageName.
     */
    private static String getAppLabel(Context ctx) {
        try {
            int labelRes = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.labelRes;
            return ctx.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks only that a permission with that name exists and compares no keys, unlike
     * checkPermLocalJson. The JSON is cached only when save is true, and the listener must be
     * non-null.
     */
    static void checkPermInJson(Context ctx, String account, String perm, String jsonString, boolean save, TPListener listener) {
        List<Permission> permissions = new Gson().fromJson(jsonString, new PermissionListToken().getType());
        if (save) {
            KeyValueCache.getInstance().putValue(ctx, account, jsonString);
        }

        boolean hasPerm = false;
        Iterator<Permission> iterator = permissions.iterator();

        while (iterator.hasNext()) {
            Permission permModel = iterator.next();
            if (TextUtils.equals(permModel.getPermName(), perm)) {
                hasPerm = true;
                break;
            }
        }

        if (hasPerm) {
            listener.onSuccess("");
        } else {
            listener.onError(errorJson("perm not existed").toString());
        }

    }

    /**
     * Null is treated as an empty seed. When a hash is stored, a matching seed becomes the account
     * key and a mismatch sets it to null, so signAndPush refuses to sign. With no stored hash, a
     * non-empty seed's hash is stored and every stored key is rewritten under it. An empty seed
     * stores an empty hash, so the next call again sees no seed.
     */
    protected static boolean setSeed(Context ctx, String newSeed) {
        if (!initialized) {
            return false;
        }
        if (newSeed == null) {
            newSeed = "";
        }
        String storedHash = (String) SpUtil.get(ctx, "seed", "");
        if (!TextUtils.isEmpty(storedHash)) {
            if (!TextUtils.equals(CryptoUtil.hashSeed(newSeed), storedHash)) {
                SdkConfig.getInstance().setAccountKey(null);
                return false;
            } else {
                SdkConfig.getInstance().setAccountKey(newSeed);
                return true;
            }
        } else {
            // First seed: store its hash and encrypt the stored private keys with it
            SpUtil.put(ctx, "seed", !TextUtils.isEmpty(newSeed) ? CryptoUtil.hashSeed(newSeed) : newSeed);
            SdkConfig.getInstance().setAccountKey(newSeed);
            List<AccountData> lists = accountStore.listAccounts(ctx);
            if (!TextUtils.isEmpty(newSeed)) {
                Iterator<AccountData> iterator = lists.iterator();

                while (iterator.hasNext()) {
                    AccountData accountData = iterator.next();
                    // updatePrivateKey encrypts the plain key with the account key, newSeed.
                    accountStore.updatePrivateKey(ctx, accountData);
                }
            }

            return true;
        }
    }

    /**
     * checkPermLocal verifies the account's perm and stored key, and AccountFlowListener receives
     * the outcome together with the account data.
     */
    private static void fetchPermAndRun(final Context ctx, final AccountData accountData, final TPListener listener) {

        if (!initialized) {

            listener.onError(errorJson("sdk not init").toString());

        } else {

            checkPermLocal(ctx, accountData.getAccount(), accountData.getPerm(), new AccountFlowListener(ctx, accountData, listener));

        }

    }

    /**
     * A permission counts only if its name equals perm and one of its required-auth keys equals
     * the stored account's public key. The first permission with that name decides, and an
     * unstored account always gets an error. For example, perm "custom" with keys [K1] succeeds
     * for stored key K1 and fails for K2.
     */
    static void checkPermLocalJson(final Context ctx, String account, String perm, String jsonString, boolean save, TPListener listener) {

        String pk = null;

        AccountData accountData = accountStore.findAccount(ctx, account, SdkConfig.getInstance().getNetType(ctx));

        if (accountData != null) {

            pk = accountData.getKey();

        }

        List<Permission> permissions = new Gson().fromJson(jsonString, new PermListTypeToken().getType());

        if (save) {

            KeyValueCache.getInstance().putValue(ctx, account, jsonString);

        }

        for (Permission permission : permissions) {

            if (TextUtils.equals(permission.getPermName(), perm)) {

                // The permission must hold the stored account's public key
                if (accountData != null) {

                    for (Permission.Key key : permission.getRequiredAuth().getKeys()) {

                        if (TextUtils.equals(key.getKey(), pk)) {

                            listener.onSuccess("");
                            return;

                        }

                    }

                }

                listener.onError(errorJson("perm not existed").toString());

                return;

            }

        }

        listener.onError(errorJson("perm not existed").toString());

    }

    /**
     * Marks the permission as existing, then checks the account's actions against it remotely;
     * SignatureListener takes over with the account data.
     */
    static void checkLinkAndAuth(Context ctx, final AccountData accountData, TPListener listener) {

        String error = null;

        if (!initialized) {

            error = "sdk not init";

        }

        if (error != null) {

            listener.onError(errorJson(error).toString());

        } else {

            accountData.setPermExisted(true);

            checkPermLinkRemote(ctx, accountData.getAccount(), accountData.getPerm(), accountData.getActions(), new SignatureListener(accountData, ctx, listener));

        }

    }

    /**
     * Marks the permission as not existing and asks for a new key pair; KeyFetchCallback continues
     * with the account data, and generateKey does the init check.
     */
    static void fetchPermInfo(final Context ctx, final AccountData accountData, final TPListener listener) {

        accountData.setPermExisted(false);

        generateKey(ctx, new KeyFetchCallback(accountData, ctx, listener));

    }

    /**
     * Copies account, perm, actions, public key, selectAll and permExisted into pendingAuth, adds
     * the chain symbol and the plugin's permission lookup URL, and sends it through WalletBridge.
     * accountData is tagged with the current net type before AccountLoginListener gets it. A null
     * pendingAuth means auth was never called and is reported as a param error.
     */
    static void sendAuthorizeRequest(final Context ctx, AccountData accountData, TPListener listener) {

        if (!initialized) {

            listener.onError(errorJson("sdk not init").toString());
            return;

        }

        if (pendingAuth == null) {

            if (listener != null) {

                listener.onError(errorJson("param error").toString());

            }
            return;

        }

        pendingAuth.setAccount(accountData.getAccount());

        pendingAuth.setPerm(accountData.getPerm());

        pendingAuth.setActions(accountData.getActions());

        pendingAuth.setPublicKey(accountData.getKey());

        pendingAuth.setBlockchain(SdkConfig.getInstance().getChainSymbol(ctx));

        pendingAuth.setSelectAll(accountData.isSelectAll());

        pendingAuth.setPluginUrl(SdkConfig.getInstance().getPluginUrl(ctx) + "/v1/info/get_permission");

        pendingAuth.setPermExisted(accountData.isPermExisted());

        accountData.setNetType(SdkConfig.getInstance().getNetType(ctx));

        // owner and active permissions carry no local key or actions
        if (isOwnerOrActive(pendingAuth.getPerm())) {

            pendingAuth.setPublicKey("");

            pendingAuth.setActions(new ArrayList<>());

            accountData.setPk("");

            accountData.setKey("");

        }

        WalletBridge.getInstance().sendRequest(ctx, new Json(pendingAuth).toString(), new AccountLoginListener(ctx, accountData, listener));

    }

}
