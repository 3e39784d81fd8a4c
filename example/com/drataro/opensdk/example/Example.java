/*
 * Drives the SDK's public calls from start to finish under Robolectric, the way a host app would,
 * and prints what each call returns. It first sets up a chain server that knows one contract ABI,
 * plus a wallet holding one account. It then walks through initialisation, seeds, inner-wallet
 * authorisation, permission checks, pushed transactions, the simple wallet requests, the Kylin
 * client, AppHelper and ChainApi. Answer is the listener for every request. Calls that finish
 * later are waited on with Host.await. For requests the wallet must answer, the wallet's answer
 * call has to run after the request is sent.
 */
package com.drataro.opensdk.example;

import android.app.Application;

import com.drataro.opensdk.AppHelper;
import com.drataro.opensdk.a.Constants;
import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.base.TPListener;
import com.drataro.opensdk.base.TPManager;
import com.drataro.opensdk.innerwallet.model.AuthorizePerm;
import com.drataro.opensdk.innerwallet.model.LinkAction;
import com.drataro.opensdk.kylin.KylinCallback;
import com.drataro.opensdk.kylin.KylinClient;
import com.drataro.opensdk.kylin.model.ContractRequest;
import com.drataro.opensdk.kylin.model.LoginRequest;
import com.drataro.opensdk.kylin.model.PayRequest;
import com.drataro.opensdk.kylin.model.SignRequest;
import com.drataro.opensdk.net.client.ChainApi;
import com.drataro.opensdk.simple.model.Authorize;
import com.drataro.opensdk.simple.model.Signature;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.simple.model.Transfer;
import com.drataro.opensdk.stubs.ChainServer;
import com.drataro.opensdk.stubs.DrataRoWallet;
import com.drataro.opensdk.stubs.Host;
import com.drataro.opensdk.stubs.KylinWallet;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host app's part, run under Robolectric against the stand-ins in stubs/: it calls the SDK as
 * an app would and prints what each call gave back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Lets the test run as a plain program: each failure's stack trace is printed, and the exit
     * status is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Keeps the first answer a request gets. */
    static class Answer implements TPListener, KylinCallback {
        /**
         * Stays null until a callback runs, so done() becomes true as soon as any TPListener or
         * KylinCallback method has been called; Host.await polls exactly that.
         */
        String text;

        boolean done() {
            return text != null;
        }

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
         * A Kylin result is flattened to "code <code> <message> <data>" so it prints like the
         * TPListener outcomes; params is not read.
         */
        @Override public void onResult(java.util.Map<String, Object> params, com.drataro.opensdk.kylin.model.KylinResult result) {
            text = "code " + result.getCode() + " " + result.getMessage() + " " + result.getData();
        }
    }

    static void print(String job, Object result) {
        System.out.println(job + " -> " + result);
    }

    /**
     * Builds the JSON of one gamecontract play action authorised by actor@perm. For example,
     * action("alicegamer11", "gameperm", 5) gives authorization
     * [{"actor":"alicegamer11","permission":"gameperm"}] and data
     * {"player":"alicegamer11","bet":5}. The bet is a JSON number, matching the uint64 field of
     * the ABI set in run().
     */
    static String action(String actor, String perm, int bet) {
        return "{\"account\":\"gamecontract\",\"name\":\"play\",\"authorization\":[{\"actor\":\"" + actor
                + "\",\"permission\":\"" + perm + "\"}],\"data\":{\"player\":\"" + actor + "\",\"bet\":" + bet + "}}";
    }

    /**
     * Wraps one play action in a one-element actions array; play(..., 5) has actionId "play-5".
     */
    static Transaction play(String actor, String perm, int bet) {
        Transaction transaction = new Transaction();
        transaction.setActionId("play-" + bet);
        transaction.setActions("[" + action(actor, perm, bet) + "]");
        return transaction;
    }

    /** Makes a request, lets the wallet answer it, and returns what the app was told. */
    static String ask(java.util.function.Consumer<Answer> request, Runnable walletAnswers) {
        Answer answer = new Answer();
        // The request must go out first so the SDK holds this listener before walletAnswers
        // replies; the text is read right after, with no waiting, so it is null if no callback ran
        // during these two steps.
        request.accept(answer);
        walletAnswers.run();
        return answer.text;
    }

    /**
     * Unlike ask, the outcome of a push arrives after pushTransaction returns, so this blocks in
     * Host.await until a callback has set the text.
     */
    static String push(Application app, Transaction transaction) {
        Answer answer = new Answer();
        TPManager.getInstance().pushTransaction(app, transaction, answer);
        Host.await(answer::done);
        return answer.text;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Its url() is what setBlockChain and setAppPluginNode point the SDK at below, and its
        // pushed list counts the transactions it received.
        ChainServer chain = new ChainServer("e70aaab8997e1dfce58fbfac80cbbb8fecec7b99cf982a9444273cbc64c41473");
        // The play struct has the same two fields, player (name) and bet (uint64), that action()
        // writes into each action's data.
        chain.setAbi("gamecontract", JsonParser.parseString("{\"version\":\"eosio::abi/1.0\",\"types\":[],"
                + "\"structs\":[{\"name\":\"play\",\"base\":\"\",\"fields\":[{\"name\":\"player\",\"type\":\"name\"},"
                + "{\"name\":\"bet\",\"type\":\"uint64\"}]}],\"actions\":[{\"name\":\"play\",\"type\":\"play\","
                + "\"ricardian_contract\":\"\"}],\"tables\":[]}").getAsJsonObject());
        TPManager tp = TPManager.getInstance();
        DrataRoWallet wallet = new DrataRoWallet(app, chain, "alicegamer11");

        // Called before initSDK to show what setSeed returns on an uninitialised SDK; every later
        // call comes after initSDK, setBlockChain and setAppPluginNode.
        print("setSeed before initSDK", tp.setSeed(app, ""));
        tp.initSDK(app);
        tp.setBlockChain(app, NetTypeEnum.JUNGLE, chain.url());
        tp.setAppPluginNode(app, chain.url());
        print("setSeed, empty: keys kept plain", tp.setSeed(app, ""));

        LinkAction play = new LinkAction();
        play.setContract("gamecontract");
        play.setAction("play");
        AuthorizePerm authorizePerm = new AuthorizePerm();
        // An empty account asks the wallet for a new key, so wallet.answer(false) must run before
        // awaiting the auth outcome.
        authorizePerm.setAccount("");
        authorizePerm.setPerm("gameperm");
        authorizePerm.setActions(new ArrayList<>(Collections.singletonList(play)));
        authorizePerm.setActionId("auth-1");
        Answer auth = new Answer();
        tp.auth(app, authorizePerm, auth);
        print("auth, new key, wallet asked for", wallet.answer(false));
        Host.await(auth::done);
        print("auth with no account", auth.text);
        print("getAccounts", tp.getAccounts(app));
        print("setSeed, the first non-empty seed: keys encrypted", tp.setSeed(app, "seed one"));
        print("setSeed with another seed", tp.setSeed(app, "seed two"));
        // Sets the seed back to "seed one", so that the pushes below and modifySeed("seed one",
        // "seed two") start from that seed.
        tp.setSeed(app, "seed one");

        // The same request is reused with the stored account named, and no wallet.answer is
        // called, so the outcome printed is what the SDK gives back for a stored account.
        authorizePerm.setAccount("alicegamer11");
        Answer signed = new Answer();
        tp.auth(app, authorizePerm, signed);
        Host.await(signed::done);
        print("auth of a stored account", signed.text);
        Answer noParam = new Answer();
        // A null request is printed without Host.await, so it shows only an answer given during
        // the call itself, or null.
        tp.auth(app, null, noParam);
        print("auth with no request", noParam.text);

        Answer existed = new Answer();
        tp.isPermExisted(app, "alicegamer11", "gameperm", existed);
        Host.await(existed::done);
        print("isPermExisted gameperm", existed.text);
        Answer unknown = new Answer();
        tp.isPermExisted(app, "alicegamer11", "noperm", unknown);
        Host.await(unknown::done);
        print("isPermExisted noperm", unknown.text);
        Answer noAccount = new Answer();
        // An empty account is likewise printed without waiting.
        tp.isPermExisted(app, "", "gameperm", noAccount);
        print("isPermExisted with no account", noAccount.text);

        Transaction transaction = play("alicegamer11", "gameperm", 5);
        Answer linked = new Answer();
        tp.isPermLinkAction(app, transaction, linked);
        Host.await(linked::done);
        print("isPermLinkAction", linked.text);
        Answer active = new Answer();
        // The active permission of the same account is checked through getTxActions; the brackets
        // make a null text print as [null].
        tp.isPermLinkAction(app, "alicegamer11", "active", tp.getTxActions(play("alicegamer11", "active", 5)), active);
        print("isPermLinkAction active", "[" + active.text + "]");
        print("getTxActor / getTxPerm", tp.getTxActor(transaction) + " / " + tp.getTxPerm(app, transaction));

        print("pushTransaction, signed here", push(app, transaction));
        print("transactions on the node", chain.pushed.size());
        Transaction mixed = new Transaction();
        // Two actions in one transaction, one authorised by gameperm and one by active, with no
        // actionId set.
        mixed.setActions("[" + action("alicegamer11", "gameperm", 6) + "," + action("alicegamer11", "active", 6) + "]");
        print("pushTransaction, mixed permissions", push(app, mixed));

        // Changes the seed from "seed one" to "seed two" before the next push, which then shows
        // whether the stored key still signs.
        tp.modifySeed(app, "seed one", "seed two");
        print("pushTransaction after modifySeed", push(app, play("alicegamer11", "gameperm", 7)));
        print("transactions on the node", chain.pushed.size());

        Answer toWallet = new Answer();
        // carolgamer11 was never stored, so the request goes to the wallet, whose answer must come
        // before toWallet.text is read.
        tp.pushTransaction(app, play("carolgamer11", "active", 8), toWallet);
        print("pushTransaction, account not stored, wallet asked for", wallet.answer(false));
        print("pushTransaction, account not stored", toWallet.text);

        tp.clearAuth(app, "alicegamer11");
        print("getAccounts after clearAuth", tp.getAccounts(app));

        Authorize authorize = new Authorize();
        authorize.setActionId("login-1");
        // authorize, signature and transfer each go to the wallet through ask; only the transfer
        // is answered with cancel (answer(true)).
        print("authorize", ask(answer -> tp.authorize(app, authorize, answer), () -> wallet.answer(false)));
        Signature signature = new Signature();
        signature.setActionId("sign-1");
        signature.setAccount("alicegamer11");
        signature.setMessage("hello");
        print("signature", ask(answer -> tp.signature(app, signature, answer), () -> wallet.answer(false)));
        Transfer transfer = new Transfer();
        transfer.setActionId("transfer-1");
        transfer.setFrom("alicegamer11");
        transfer.setTo("bobgamer1111");
        transfer.setAmount("1.0000");
        transfer.setSymbol("EOS");
        transfer.setContract("eosio.token");
        print("transfer, cancelled in the wallet", ask(answer -> tp.transfer(app, transfer, answer), () -> wallet.answer(true)));

        KylinClient kylin = KylinClient.getInstance();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDappSymbol("GAME");
        // No KylinWallet exists yet, so walletAnswers does nothing and the print shows whatever
        // requestLogin reported on its own.
        print("Kylin requestLogin, no Kylin wallet", ask(answer -> kylin.requestLogin(app, loginRequest, answer), () -> { }));
        KylinWallet kylinWallet = new KylinWallet(app, "bobkylin1111");
        print("Kylin requestLogin", ask(answer -> kylin.requestLogin(app, loginRequest, answer), () -> kylinWallet.answer(false)));
        PayRequest pay = new PayRequest();
        pay.setActionId("pay-1");
        pay.setAmount("1.0000");
        print("Kylin requestPay", ask(answer -> kylin.requestPay(app, pay, answer), () -> kylinWallet.answer(false)));
        ContractRequest contract = new ContractRequest();
        contract.setActionId("contract-1");
        print("Kylin requestContract, cancelled", ask(answer -> kylin.requestContract(app, contract, answer), () -> kylinWallet.answer(true)));
        // A SignRequest with nothing set.
        print("Kylin requestSign", ask(answer -> kylin.requestSign(app, new SignRequest(), answer), () -> kylinWallet.answer(false)));

        print("AppHelper.getAppName", AppHelper.getAppName(app));
        print("AppHelper.base64Encode", AppHelper.base64Encode("DrataRo"));
        // Round trip: decoding the encoded text should print "DrataRo" again.
        print("AppHelper.base64Decode", AppHelper.base64Decode(AppHelper.base64Encode("DrataRo")));
        print("AppHelper.isDrataRoInstalled", new AppHelper().isDrataRoInstalled(app));

        List<String> replies = new ArrayList<>();
        // Both requests report later, so each one adds a line to replies, getAbi through its error
        // handler; the await waits for both lines.
        ChainApi.getChainInfo(app).subscribe(json -> replies.add("chain_id " + json.getString("chain_id")));
        ChainApi.getAbi(app, "nocontract").subscribe(json -> replies.add(json.toString()),
                error -> replies.add(error.getClass().getSimpleName() + " " + error.getMessage()));
        Host.await(() -> replies.size() == 2);
        print("ChainApi.getChainInfo, getAbi of an account with none", replies);
        // Stopped last, after every request to it has been answered.
        chain.stop();
    }
}
