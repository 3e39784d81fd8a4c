/*
 * Shared setup for the SDK tests. Before each test it picks a fresh account name, starts a
 * ChainServer for the Jungle net and a DrataRoWallet for that account, and points TPManager at
 * them. After each test it stops the chain. Answer records the last callback as text that tests
 * compare, and the static helpers build links, auth requests, action JSON and transactions.
 */
package com.drataro.opensdk;

import android.app.Application;

import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.base.TPListener;
import com.drataro.opensdk.base.TPManager;
import com.drataro.opensdk.innerwallet.model.AuthorizePerm;
import com.drataro.opensdk.innerwallet.model.LinkAction;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.stubs.ChainServer;
import com.drataro.opensdk.stubs.DrataRoWallet;
import com.drataro.opensdk.stubs.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Starts the SDK as an app does, against the chain and DrataRo wallet stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so it keeps counting from one test to the next.
     */
    private static int accounts;
    protected Application app;
    protected ChainServer chain;
    protected DrataRoWallet wallet;
    protected final TPManager tp = TPManager.getInstance();
    /** A new name each test: the SDK's in-memory caches outlive a test. */
    protected String account;

    @Before
    public void startSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Two letters come from the counter: 0 gives playeraa and 27 gives playerbb; after 676
        // names they repeat.
        account = "player" + (char) ('a' + accounts / 26 % 26) + (char) ('a' + accounts++ % 26);
        // Created before the wallet, which takes the chain.
        chain = new ChainServer(Constants.JUNGLE_HASH);
        wallet = new DrataRoWallet(app, chain, account);
        // initSDK runs before the net and plugin node are set; both use the chain's URL.
        tp.initSDK(app);
        tp.setBlockChain(app, NetTypeEnum.JUNGLE, chain.url());
        tp.setAppPluginNode(app, chain.url());
    }

    @After
    public void stopChain() throws Exception {
        chain.stop();
    }

    public static class Answer implements TPListener {
        /**
         * Null until a callback arrives; each callback overwrites it with its kind and result,
         * e.g. "onError " plus the error JSON.
         */
        public String text;

        @Override public void onSuccess(String result) {
            text = "onSuccess " + result;
        }

        @Override public void onError(String result) {
            text = "onError " + result;
        }

        @Override public void onCancel(String result) {
            text = "onCancel " + result;
        }

        /**
         * Blocks until some callback has set text; tests that expect an answer before the call
         * returns read text without it.
         */
        public Answer await() {
            Host.await(() -> text != null);
            return this;
        }
    }

    protected static LinkAction link(String contract, String action) {
        LinkAction link = new LinkAction();
        link.setContract(contract);
        link.setAction(action);
        return link;
    }

    protected static AuthorizePerm authorizePerm(String account, String perm, LinkAction... actions) {
        AuthorizePerm authorizePerm = new AuthorizePerm();
        authorizePerm.setAccount(account);
        authorizePerm.setPerm(perm);
        authorizePerm.setActions(new ArrayList<>(Arrays.asList(actions)));
        // Every request uses the same action id.
        authorizePerm.setActionId("auth-1");
        return authorizePerm;
    }

    /** auth with no account: a new key from the page, the wallet's account saved. Returns the request. */
    protected JsonObject authorizeNew(String perm, LinkAction... actions) {
        // Order matters: auth sends its request, wallet.answer replies to it, and only then is the
        // answer awaited.
        Answer answer = new Answer();
        tp.auth(app, authorizePerm("", perm, actions), answer);
        JsonObject request = wallet.answer(false);
        answer.await();
        return request;
    }

    protected static String action(String contract, String name, String actor, String perm, String data) {
        // data is inserted unquoted, so it must already be JSON; actor alice with perm active
        // gives [{"actor":"alice","permission":"active"}] as the authorization.
        return "{\"account\":\"" + contract + "\",\"name\":\"" + name + "\",\"authorization\":[{\"actor\":\""
                + actor + "\",\"permission\":\"" + perm + "\"}],\"data\":" + data + "}";
    }

    protected static Transaction transaction(String... actions) {
        Transaction transaction = new Transaction();
        transaction.setActionId("tx-1");
        // Actions are joined with commas inside brackets into one JSON array string.
        transaction.setActions("[" + String.join(",", actions) + "]");
        return transaction;
    }

    protected Answer push(Transaction transaction) {
        Answer answer = new Answer();
        // Blocks until the push answers.
        tp.pushTransaction(app, transaction, answer);
        return answer.await();
    }
}
