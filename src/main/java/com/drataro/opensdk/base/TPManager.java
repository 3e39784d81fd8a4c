package com.drataro.opensdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.innerwallet.model.AuthorizePerm;
import com.drataro.opensdk.innerwallet.model.LinkAction;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.simple.model.Authorize;
import com.drataro.opensdk.simple.model.Signature;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.simple.model.Transfer;
import com.drataro.opensdk.b.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Main entry point for the DrataRo EOS SDK (Android).
 * DrataRo EOS SDK（Android版）的主要入口点。
 *
 * <p>Singleton that wraps {@link WalletCore} and {@link WalletBridge},
 * providing a unified API for both inner-wallet and simple-API modes.
 * 单例类，封装{@link WalletCore}和{@link WalletBridge}，
 * 为内部钱包和简单API模式提供统一的API。</p>
 *
 * <p><b>Inner-wallet mode:</b>
 * {@link #auth}, {@link #setSeed}, {@link #pushTransaction}, {@link #getAccounts}, etc.
 * <br><b>Simple API mode:</b>
 * {@link #authorize}, {@link #signature}, {@link #transfer}.</p>
 *
 * <p>Request methods take a {@link TPListener} callback; some have overloads without one.</p>
 *
 * <p>Initialise by calling {@link #getInstance()} then {@link #initSDK(Context)}.</p>
 *
 * <p>注意：</p>
 * <ul>
 *   <li>请求方法接受{@link TPListener}回调，部分方法提供不带回调的重载</li>
 *   <li>通过{@link #getInstance()}获取实例，然后调用{@link #initSDK(Context)}初始化</li>
 * </ul>
 */
public class TPManager {
    /** Singleton instance, lazily initialized via double-checked locking */
    private static TPManager instance;

    /**
     * Private, so getInstance() is the only way to get an instance.
     */
    private TPManager() {
    }

    /**
     * Send a raw request through the wallet bridge.
     * 通过钱包桥梁发送原始请求。
     */
    private void sendRequest(Context ctx, String json, TPListener listener) {
        WalletBridge.getInstance().sendRequest(ctx, json, listener);
    }

    /**
     * Check the account's permission, then continue with the transaction.
     * 检查账户权限，然后继续处理交易。
     */
    private void fetchPermAndSend(Context ctx, String account, Transaction txObj, TPListener listener) {
        // checkPermRemote reports to TransactionPermListener, which also holds the account and
        // transaction for the next step.
        WalletCore.checkPermRemote(ctx, account, txObj.getPerm(), new TransactionPermListener(this, ctx, account, txObj, listener));
    }

    /**
     * Serialize a transaction and send it through the wallet bridge.
     * 序列化交易并通过钱包桥梁发送。
     */
    final void sendTransactionJson(Context ctx, String account, Transaction txObj, TPListener listener) {
        // Json built from the whole transaction, whose "actions" entry is then overwritten with a
        // Json built from getActions().
        Json json = new Json(txObj);
        json.put("actions", new Json(txObj.getActions()));
        // The reply goes through AccountRemovalListener, which also gets this manager and the
        // account name.
        sendRequest(ctx, json.toString(), new AccountRemovalListener(this, ctx, account, listener));
    }

    /**
     * Get the singleton instance.
     * 获取单例实例。
     *
     * @return the shared TPManager instance / 共享的TPManager实例
     */
    public static TPManager getInstance() {
        // The first check avoids locking once the instance exists; the second check, made under
        // the lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (TPManager.class) {
                if (instance == null) {
                    instance = new TPManager();
                }
            }
        }

        return instance;
    }

    /**
     * Authorize a permission for the inner wallet.
     * 为内部钱包授权权限。
     *
     * @param ctx    application context / 应用上下文
     * @param authPerm authorization data / 授权数据
     * @param listener result listener / 结果监听器
     */
    public void auth(Context ctx, AuthorizePerm authPerm, TPListener listener) {
        WalletCore.auth(ctx, authPerm, listener);
    }

    /**
     * Send an authorization request (simple mode, no callback).
     * 发送授权请求（简单模式，无回调）。
     *
     * @param ctx   application context / 应用上下文
     * @param auth  authorization data / 授权数据
     */
    public void authorize(Context ctx, Authorize auth) {
        // Same request with a null listener.
        this.authorize(ctx, auth, null);
    }

    /**
     * Send an authorization request with callback.
     * 发送授权请求（带回调）。
     *
     * @param ctx      application context / 应用上下文
     * @param auth     authorization data / 授权数据
     * @param listener optional result listener / 可选的结果监听器
     */
    public void authorize(Context ctx, Authorize auth, TPListener listener) {
        // Simple mode sends the Gson JSON of the request object as it is, with no local permission
        // check or stored key.
        this.sendRequest(ctx, new Gson().toJson(auth), listener);
    }

    /**
     * Clear stored authorization for a given account on the current network.
     * 清除当前网络上给定账户的存储授权。
     *
     * @param ctx     application context / 应用上下文
     * @param account EOS account name to clear / 要清除的EOS账户名称
     */
    public void clearAuth(Context ctx, String account) {
        // Removes only the stored entry for the current net type.
        WalletCore.clearAuth(ctx, account);
    }

    /**
     * Return all EOS accounts on the current network.
     * 返回当前网络上的所有EOS账户。
     *
     * @param ctx application context / 应用上下文
     * @return list of account name strings / 账户名称字符串列表
     */
    public List<String> getAccounts(Context ctx) {
        // Only accounts of the current net type; the list is empty before initSDK.
        return WalletCore.getAccounts(ctx);
    }

    /**
     * Build the contract/action pairs of a transaction and store them on it.
     * 构建交易中的合约/操作对，并保存到交易中。
     *
     * @param transaction transaction / 交易
     * @return action list / action列表
     */
    public List<LinkAction> getTxActions(Transaction transaction) {
        // An action missing either "account" (the contract) or "name" is left out.
        List<LinkAction> actions = new ArrayList<>();
        Json actionsJson = new Json(transaction.getActions());
        int len = actionsJson.getLength();
        for (int i = 0; i < len; i++) {
            // An entry that is not an object is read as "{}" and is then dropped by the check
            // below.
            Json action = actionsJson.getObject(i, "{}");
            LinkAction linkAction = new LinkAction();
            linkAction.setAction(action.getString("name"));
            linkAction.setContract(action.getString("account"));
            if (!TextUtils.isEmpty(linkAction.getContract()) && !TextUtils.isEmpty(linkAction.getAction())) {
                actions.add(linkAction);
            }
        }
        // Stored on the transaction because pushTransaction reads it back through
        // getLinkActions().
        transaction.setLinkActions(actions);
        return actions;
    }

    /**
     * Extract the EOS account name from the first authorization in a transaction.
     * 从交易的第一个授权中提取EOS账户名称。
     *
     * @param transaction transaction / 交易
     * @return EOS account name / EOS账户名称
     */
    public String getTxActor(Transaction transaction) {
        Json acts = new Json(transaction.getActions());
        // Reads only the first action's first authorization; with no actions or no authorization
        // the actor is "".
        return acts.getObject(0, "{}").getArray("authorization", "[]")
                .getObject(0, "{}").getString("actor", "");
    }

    /**
     * Look up the stored permission of the transaction's actor and set it on the transaction.
     * 查找交易签名账户在本地存储的权限，并设置到交易中。
     *
     * @param ctx         application context / 应用上下文
     * @param transaction transaction / 交易
     * @return permission name, or empty if the account is not stored / 权限名称，账户未存储时为空
     */
    public String getTxPerm(Context ctx, Transaction transaction) {
        Json acts = new Json(transaction.getActions());
        Json auth = acts.getObject(0, "{}").getArray("authorization", "[]").getObject(0, "{}");
        String actor = auth.getString("actor", "");
        // The perm comes from the stored account, not from the transaction's "permission" field.
        // An unknown actor gives "", and that empty perm is also set on the transaction.
        AccountData accountData = WalletCore.findAccount(ctx, actor);
        String perm = accountData == null ? "" : accountData.getPerm();
        transaction.setPerm(perm);
        return transaction.getPerm();
    }

    /**
     * Initialise the SDK. Must be called once before any other method.
     * 初始化SDK。必须在其他方法之前调用一次。
     *
     * @param ctx application context / 应用上下文
     */
    public void initSDK(Context ctx) {
        // Sets the flag that WalletCore methods check; before this they return empty or false, do
        // nothing, or report "sdk not init".
        WalletCore.init(ctx);
    }

    /**
     * Check whether a permission exists on the account and holds the locally stored key.
     * 检查账户上是否存在该权限，且包含本地存储的密钥。
     *
     * @param ctx                   application context / 应用上下文
     * @param account               EOS account name / EOS账户名称
     * @param perm                  permission name / 权限名称
     * @param tpOpenListenerCallback result callback / 结果回调
     */
    public void isPermExisted(Context ctx, String account, String perm, TPListener tpOpenListenerCallback) {
        // Succeeds only if the permission lists the stored account's public key. The account's
        // cached permission list is used when present.
        WalletCore.checkPermLocal(ctx, account, perm, tpOpenListenerCallback);
    }

    /**
     * Check whether all actions in a transaction are linked to a permission.
     * 检查交易中所有操作是否已链接到权限。
     *
     * @param ctx         application context / 应用上下文
     * @param transaction transaction to check / 要检查的交易
     * @param tpOpenListenerCallback result callback / 结果回调
     */
    public void isPermLinkAction(Context ctx, Transaction transaction, TPListener tpOpenListenerCallback) {
        // Argument evaluation changes the transaction: getTxPerm sets its perm, and getTxActions
        // stores its link actions.
        WalletCore.checkPermLinkRemote(ctx, this.getTxActor(transaction), this.getTxPerm(ctx, transaction), this.getTxActions(transaction), tpOpenListenerCallback);
    }

    /**
     * Check whether specific actions are linked to a permission.
     * 检查指定操作是否已链接到权限。
     *
     * @param ctx                   application context / 应用上下文
     * @param account               EOS account name / EOS账户名称
     * @param perm                  permission name / 权限名称
     * @param actions               actions to check / 要检查的操作
     * @param tpOpenListenerCallback result callback / 结果回调
     */
    public void isPermLinkAction(Context ctx, String account, String perm, List<LinkAction> actions, TPListener tpOpenListenerCallback) {
        WalletCore.checkPermLinkRemote(ctx, account, perm, actions, tpOpenListenerCallback);
    }

    /**
     * Change the seed that protects the stored private keys.
     * 更改保护已存储私钥的种子。
     *
     * @param ctx     application context / 应用上下文
     * @param oldSeed current seed / 当前种子
     * @param newSeed new seed to set / 要设置的新种子
     */
    public void modifySeed(Context ctx, String oldSeed, String newSeed) {
        // Does nothing unless the hash of oldSeed equals the stored seed hash.
        WalletCore.modifySeed(ctx, oldSeed, newSeed);
    }

    /**
     * Push a transaction (no callback).
     * 推送交易（无回调）。
     *
     * @param ctx         application context / 应用上下文
     * @param transaction transaction to sign and push / 要签名并推送的交易
     */
    public void pushTransaction(Context ctx, Transaction transaction) {
        this.pushTransaction(ctx, transaction, null);
    }

    /**
     * Push a transaction. It is signed with the stored key when the account's
     * permission matches and all actions are linked; otherwise it goes to DrataRo.
     * 推送交易。当账户权限匹配且所有操作均已链接时，使用存储的密钥签名；否则交给TokenPocket处理。
     *
     * @param ctx         application context / 应用上下文
     * @param transaction transaction to sign and push / 要签名并推送的交易
     * @param listener    optional result listener / 可选的结果监听器
     */
    public void pushTransaction(Context ctx, Transaction transaction, TPListener listener) {
        Json actionsJson = new Json(transaction.getActions());
        int count = actionsJson.getLength();
        String actor = actionsJson.getObject(0, "{}").getArray("authorization", "[]")
                .getObject(0, "{}").getString("actor", "");
        AccountData accountData = WalletCore.findAccount(ctx, actor);
        // The first permission read becomes the reference. Any later one that differs ends the
        // call with "permission error".
        String txPerm = "";

        for (int i = 0; i < count; i++) {
            Json auth = actionsJson.getObject(i, "{}").getArray("authorization", "[]").getObject(0, "{}");
            if (TextUtils.isEmpty(txPerm)) {
                txPerm = auth.getString("permission");
            } else if (!TextUtils.equals(txPerm, auth.getString("permission"))) {
                listener.onError(WalletCore.errorJson("permission error").toString());
                return;
            }
        }

        // Starts true, so an empty link-action list counts as fully linked.
        boolean hasLinkedAction = true;

        for (LinkAction action : transaction.getLinkActions()) {
            if (!action.isLink()) {
                hasLinkedAction = false;
            }
        }

        // Account not stored locally: the transaction is sent to DrataRo with an empty perm.
        if (accountData == null) {
            transaction.setPerm("");
            sendTransactionJson(ctx, actor, transaction, listener);
            return;
        }

        // Local signing needs the stored perm to equal the transaction's perm and every link
        // action to be marked linked. Otherwise the permission is first checked on chain.
        if (TextUtils.equals(accountData.getPerm(), txPerm) && hasLinkedAction) {
            WalletCore.signAndPush(ctx, transaction, accountData, listener);
        } else {
            fetchPermAndSend(ctx, accountData.getAccount(), transaction, listener);
        }
    }

    /**
     * Set the plugin node.
     * 设置插件节点。
     *
     * @param ctx  application context / 应用上下文
     * @param node node URL / 节点URL
     */
    public void setAppPluginNode(Context ctx, String node) {
        // sendAuthorizeRequest later appends "/v1/info/get_permission" to this value.
        SdkConfig.getInstance().setPluginUrl(ctx, node);
    }

    /**
     * Set the network type and the API node.
     * 设置网络类型和API节点。
     *
     * @param ctx      application context / 应用上下文
     * @param netType  network type / 网络类型
     * @param nodeUrl  EOS API node URL / EOS API节点URL
     */
    public void setBlockChain(Context ctx, NetTypeEnum netType, String nodeUrl) {
        // Has no effect until initSDK has run.
        WalletCore.setBlockChain(ctx, netType, nodeUrl);
    }

    /**
     * Set the seed that protects the stored private keys.
     * 设置保护已存储私钥的种子。
     * Once a seed has been stored, the given seed must match it.
     *
     * @param ctx application context / 应用上下文
     * @param seed seed string / 种子字符串
     * @return true if seed was set successfully / 如果种子设置成功返回true
     */
    public boolean setSeed(Context ctx, String seed) {
        // False before initSDK or when the seed's hash differs from the stored one; the account
        // key is then cleared, so signAndPush reports "seed error".
        return WalletCore.setSeed(ctx, seed);
    }

    /**
     * Send a signature request (simple mode, no callback).
     * 发送签名请求（简单模式，无回调）。
     *
     * @param ctx       application context / 应用上下文
     * @param signature Signature request / 签名请求
     */
    public void signature(Context ctx, Signature signature) {
        this.signature(ctx, signature, null);
    }

    /**
     * Send a signature request with callback.
     * 发送签名请求，带回调。
     *
     * @param ctx       application context / 应用上下文
     * @param signature signature request / 签名请求
     * @param resultListener optional result listener / 可选的结果监听器
     */
    public void signature(Context ctx, Signature signature, TPListener resultListener) {
        this.sendRequest(ctx, new Gson().toJson(signature), resultListener);
    }

    /**
     * Token transfer (simple mode, no callback).
     * 代币转账（简单模式，无回调）。
     *
     * @param ctx      application context / 应用上下文
     * @param transfer transfer parameters / 转账参数
     */
    public void transfer(Context ctx, Transfer transfer) {
        this.transfer(ctx, transfer, null);
    }

    /**
     * Token transfer with callback.
     * 代币转账（带回调）。
     *
     * @param ctx      application context / 应用上下文
     * @param transfer transfer parameters / 转账参数
     * @param listener optional result listener / 可选的结果监听器
     */
    public void transfer(Context ctx, Transfer transfer, TPListener listener) {
        this.sendRequest(ctx, new Gson().toJson(transfer), listener);
    }
}
