/*
 * Tests TPManager's in-app wallet flow against ChainServer and DrataRoWallet. It checks init, auth
 * that creates or reuses a locally stored key, and seed-based encryption of stored private keys.
 * It also checks per-net account lists, permission and link checks, transaction readers, and
 * pushTransaction either signing locally or handing off to the wallet. Most tests first call
 * setSeed. They then either run authorizeNew so the wallet supplies an account and key, or write
 * an account straight to AccountDao. Asserts that read answer.text without await expect the answer
 * before the call returns.
 */
package com.drataro.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drataro.opensdk.b.AccountDao;
import com.drataro.opensdk.b.SdkConfig;
import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.base.WalletCore;
import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.innerwallet.model.LinkAction;
import com.drataro.opensdk.net.custom.Json;
import com.drataro.opensdk.simple.model.Transaction;
import com.drataro.opensdk.utils.CryptoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InnerWalletTest extends SdkTestBase {
    /**
     * Link for action play on gamecontract, shared by the auth and link-check tests.
     */
    private static final LinkAction PLAY = link("gamecontract", "play");
    /**
     * ABI whose play struct has a name player and a uint64 bet, matching the data play() builds;
     * tests set it on the chain so a locally signed push can encode that data.
     */
    private static final String GAME_ABI = "{\"version\":\"eosio::abi/1.0\",\"types\":[],\"structs\":[{\"name\":\"play\","
            + "\"base\":\"\",\"fields\":[{\"name\":\"player\",\"type\":\"name\"},{\"name\":\"bet\",\"type\":\"uint64\"}]}],"
            + "\"actions\":[{\"name\":\"play\",\"type\":\"play\",\"ricardian_contract\":\"\"}],\"tables\":[]}";

    /**
     * One play action by this test's account with a bet of 5, authorized as account@perm.
     */
    private String play(String perm) {
        return action("gamecontract", "play", account, perm, "{\"player\":\"" + account + "\",\"bet\":5}");
    }

    private AccountDao dao;

    /**
     * Built on first use because app is only set in startSdk, which runs after field initializers.
     */
    private AccountDao dao() {
        return dao == null ? dao = new AccountDao(app) : dao;
    }

    /** An account saved straight into the store, with a key that is not used for signing. */
    private AccountData store(String name, String perm, String publicKey, NetTypeEnum netType) {
        AccountData data = new AccountData();
        data.setAccount(name);
        data.setPerm(perm);
        data.setKey(publicKey);
        // Fixed per account, so tests can compare what decrypt returns against "5Kprivate" + name.
        data.setPk("5Kprivate" + name);
        data.setNetType(netType);
        // Saved without auth, so the chain has no matching permission unless a test adds one.
        dao().saveAccount(app, data);
        return data;
    }

    private AccountData stored() {
        return dao().findAccount(app, account, NetTypeEnum.JUNGLE);
    }

    @Test
    public void callsBeforeInitSdkAnswerNotInitAndAuthNeedsARequest() throws Exception {
        // The flag is static and startSdk's initSDK has set it, so reflection clears it to reach
        // the not-initialized path.
        Field initialized = WalletCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Answer answer = new Answer();
        tp.auth(app, authorizePerm("", "gameperm", PLAY), answer);
        // No await: the refusal arrives before auth returns.
        assertEquals("onError {\"error\":\"sdk not init\"}", answer.text);
        assertFalse(tp.setSeed(app, "seed"));
        assertTrue(tp.getAccounts(app).isEmpty());

        tp.initSDK(app);
        assertTrue(tp.setSeed(app, "seed"));
        Answer noRequest = new Answer();
        // After init, a null request is rejected as a parameter error.
        tp.auth(app, null, noRequest);
        assertEquals("onError {\"error\":\"param error\"}", noRequest.text);
    }

    @Test
    public void authWithNoAccountSavesTheWalletsAccountWithANewKeyEncrypted() {
        tp.setSeed(app, "seed");
        // Seed set first so the new key is stored encrypted; the wallet answers with this test's
        // account, the one it was built with.
        JsonObject request = authorizeNew("gameperm", PLAY);
        assertEquals(Collections.singletonList(account), tp.getAccounts(app));
        AccountData saved = stored();
        assertEquals(request.get("publicKey").getAsString(), saved.getKey());
        assertTrue(saved.getKey().startsWith("EOS"));
        // The stored value is ciphertext that decrypts with the seed to a private key starting
        // with '5'.
        assertEquals('5', CryptoUtil.decrypt(app, saved.getPk(), "seed").charAt(0));
    }

    @Test
    public void authOfAnAccountWhosePermHoldsTheKeyAndLinksTheActionsSigns() {
        tp.setSeed(app, "seed");
        authorizeNew("gameperm", PLAY);
        Answer answer = new Answer();
        // Same account and perm as stored; unlike authorizeNew, no wallet.answer follows, so the
        // answer comes from a local signature.
        tp.auth(app, authorizePerm(account, "gameperm", PLAY), answer);
        Json reply = new Json(answer.await().text.substring("onSuccess ".length()));
        assertTrue(reply.getString("sign").startsWith("SIG_K1_"));
        assertEquals(account, reply.getString("wallet"));
    }

    @Test
    public void authOfAPermNotHoldingTheStoredKeyGetsANewKeyFromTheWallet() {
        tp.setSeed(app, "seed");
        authorizeNew("gameperm", PLAY);
        String oldKey = stored().getKey();
        Answer answer = new Answer();
        tp.auth(app, authorizePerm(account, "otherperm", PLAY), answer);
        // A different perm sends a request to the wallet, marked permExisted false and carrying a
        // freshly made public key.
        JsonObject request = wallet.answer(false);
        assertFalse(request.get("permExisted").getAsBoolean());
        assertNotEquals(oldKey, request.get("publicKey").getAsString());
        assertTrue(answer.await().text.startsWith("onSuccess"));
        // The stored record is replaced, not added: the one account now has the new perm and key.
        assertEquals("otherperm", stored().getPerm());
        assertEquals(request.get("publicKey").getAsString(), stored().getKey());
    }

    @Test
    public void seedsMustMatchAndEachSeedChangeKeepsKeysDecryptable() {
        // With an empty seed the private key is kept as given, as the next assert shows.
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        assertEquals("5Kprivate" + account, stored().getPk());
        // The first non-empty seed is accepted and re-encrypts the stored key with it.
        assertTrue(tp.setSeed(app, "one"));
        assertEquals("5Kprivate" + account, CryptoUtil.decrypt(app, stored().getPk(), "one"));
        // Once a seed is in place, a different one is refused and leaves no account key loaded.
        assertFalse(tp.setSeed(app, "two"));
        assertNull(SdkConfig.getInstance().getAccountKey());

        tp.setSeed(app, "one");
        // modifySeed with a wrong old seed changes nothing; with the right one the key is
        // re-encrypted under the new seed, which setSeed then accepts.
        tp.modifySeed(app, "wrong", "three");
        assertEquals("5Kprivate" + account, CryptoUtil.decrypt(app, stored().getPk(), "one"));
        tp.modifySeed(app, "one", "two");
        assertEquals("5Kprivate" + account, CryptoUtil.decrypt(app, stored().getPk(), "two"));
        assertTrue(tp.setSeed(app, "two"));
    }

    @Test
    public void getAccountsListsTheCurrentNetOnlyAndClearAuthDeletes() {
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        // Same account on KYLIN, which must stay out of the JUNGLE list and survive clearAuth.
        store(account, "kylinperm", "EOSkylin", NetTypeEnum.KYLIN);
        assertEquals(Collections.singletonList(account), tp.getAccounts(app));
        assertEquals("EOSkey", stored().getKey());
        tp.clearAuth(app, account);
        assertTrue(tp.getAccounts(app).isEmpty());
        assertEquals("EOSkylin", dao().findAccount(app, account, NetTypeEnum.KYLIN).getKey());
    }

    @Test
    public void isPermExistedNeedsThePermToHoldTheStoredKeyAndKeepsTheList() {
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        // gameperm holds the stored key EOSkey and otherperm another key, so only gameperm may
        // pass.
        chain.addPermission(account, "gameperm", "EOSkey", new JsonArray());
        chain.addPermission(account, "otherperm", "EOSother", new JsonArray());
        Answer holds = new Answer();
        tp.isPermExisted(app, account, "gameperm", holds);
        assertEquals("onSuccess ", holds.await().text);
        // A perm with another key, an unknown perm and an empty perm all fail; the perm is the
        // assert message.
        for (String perm : Arrays.asList("otherperm", "noperm", "")) {
            Answer answer = new Answer();
            tp.isPermExisted(app, account, perm, answer);
            assertEquals(perm, "onError {\"error\":\"perm not existed\"}", answer.await().text);
        }
        // Added after the account's permissions were first read and still reported missing, so the
        // list from the first lookup is kept.
        chain.addPermission(account, "laterperm", "EOSkey", new JsonArray());
        Answer cached = new Answer();
        tp.isPermExisted(app, account, "laterperm", cached);
        assertEquals("onError {\"error\":\"perm not existed\"}", cached.await().text);
    }

    @Test
    public void isPermLinkActionNeedsEveryActionLinkedOnANonSystemContract() {
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        // gameperm links gamecontract::play and the system contract action eosio.token::transfer.
        chain.addPermission(account, "gameperm", "EOSkey", JsonParser.parseString("[{\"contract_name\":\"gamecontract\","
                + "\"action_name\":\"play\"},{\"contract_name\":\"eosio.token\",\"action_name\":\"transfer\"}]").getAsJsonArray());
        Answer linked = new Answer();
        // Every action of the transaction is linked, so the check succeeds.
        tp.isPermLinkAction(app, transaction(play("gameperm")), linked);
        assertEquals("onSuccess ", linked.await().text);
        // Both lists fail: one adds quit, which is not linked, and the other holds only the
        // eosio.token transfer, which is linked on the chain but does not count.
        List<List<LinkAction>> notLinked = Arrays.asList(Arrays.asList(link("gamecontract", "play"), link("gamecontract", "quit")),
                Collections.singletonList(link("eosio.token", "transfer")));
        for (List<LinkAction> actions : notLinked) {
            Answer answer = new Answer();
            tp.isPermLinkAction(app, account, "gameperm", actions, answer);
            assertEquals("onError ", answer.await().text);
        }
        Answer active = new Answer();
        tp.isPermLinkAction(app, account, "active", Collections.singletonList(PLAY), active);
        assertEquals("onError ", active.text);
        Answer noAccount = new Answer();
        tp.isPermLinkAction(app, "", "gameperm", Collections.singletonList(PLAY), noAccount);
        // An empty account fails before the call returns; the error text ends in a space.
        assertEquals("onError {\"error\":\"param error \"}", noAccount.text);
    }

    @Test
    public void transactionReadersTakeTheFirstActorAndTheStoredPerm() {
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        // The second action names no contract and getTxActions drops it, leaving only play.
        Transaction transaction = transaction(play("active"), "{\"name\":\"nocontract\"}");
        List<LinkAction> actions = tp.getTxActions(transaction);
        assertEquals(Collections.singletonList(PLAY), actions);
        assertEquals(actions, transaction.getLinkActions());
        assertEquals(account, tp.getTxActor(transaction));
        // The stored perm wins over the action's own active.
        assertEquals("gameperm", tp.getTxPerm(app, transaction));
        // An actor with no stored account gives an empty perm.
        assertEquals("", tp.getTxPerm(app, transaction(action("gamecontract", "play", "nobody", "active", "{}"))));
    }

    @Test
    public void pushTransactionSignsHereWithAnAbiFromTheNodeAlsoAfterModifySeed() {
        tp.setSeed(app, "one");
        authorizeNew("gameperm", PLAY);
        chain.setAbi("gamecontract", JsonParser.parseString(GAME_ABI).getAsJsonObject());
        Transaction transaction = transaction(play("gameperm"));
        Answer linked = new Answer();
        // The link check runs to completion before the push.
        tp.isPermLinkAction(app, transaction, linked);
        linked.await();
        Json reply = new Json(push(transaction).text.substring("onSuccess ".length()));
        assertEquals(1, chain.pushed.size());
        JsonObject pushed = chain.pushed.get(0);
        // The reply's txID equals the processed id reported by the chain.
        assertEquals(reply.getString("txID"), reply.getObject("processed", "{}").getString("id"));
        // Signed once, by the stored gameperm key.
        assertEquals(1, pushed.getAsJsonArray("signatures").size());
        assertEquals("gamecontract", pushed.getAsJsonObject("transaction").getAsJsonArray("actions")
                .get(0).getAsJsonObject().get("account").getAsString());

        // Re-encrypting under the new seed must leave the key usable for a second push.
        tp.modifySeed(app, "one", "two");
        assertTrue(push(transaction(play("gameperm"))).text.startsWith("onSuccess"));
        assertEquals(2, chain.pushed.size());
    }

    @Test
    public void twoPushTransactionsAtOnceEachSignTheirOwn() {
        tp.setSeed(app, "");
        authorizeNew("gameperm", PLAY);
        chain.setAbi("gamecontract", JsonParser.parseString(GAME_ABI).getAsJsonObject());
        Answer first = new Answer();
        Answer second = new Answer();
        tp.pushTransaction(app, transaction(play("gameperm")), first);
        // Started before the first finishes; the pushed actions total 1 + 2 = 3 whatever order
        // they reach the chain.
        tp.pushTransaction(app, transaction(play("gameperm"), play("gameperm")), second);
        assertTrue(first.await().text.startsWith("onSuccess"));
        assertTrue(second.await().text.startsWith("onSuccess"));
        assertEquals(2, chain.pushed.size());
        assertEquals(3, chain.pushed.get(0).getAsJsonObject("transaction").getAsJsonArray("actions").size()
                + chain.pushed.get(1).getAsJsonObject("transaction").getAsJsonArray("actions").size());
    }

    @Test
    public void pushTransactionWithoutThePluginTakesGetInfoAndGetBlock() {
        tp.setSeed(app, "");
        authorizeNew("gameperm", PLAY);
        // The plugin node moves to a /noplugin path under the chain URL, so per the test name the
        // SDK reads chain state through get_info and get_block.
        tp.setAppPluginNode(app, chain.url() + "/noplugin");
        String transfer = action("eosio.token", "transfer", account, "gameperm",
                "{\"from\":\"" + account + "\",\"to\":\"bobgamer1111\",\"quantity\":\"1.0000 EOS\",\"memo\":\"\"}");
        assertTrue(push(transaction(transfer)).text.startsWith("onSuccess"));
        assertEquals(1, chain.pushed.size());
    }

    @Test
    public void pushTransactionWithMixedPermissionsIsRefused() {
        tp.setSeed(app, "");
        store(account, "gameperm", "EOSkey", NetTypeEnum.JUNGLE);
        // gameperm and active in one transaction give a permission error, and nothing reaches the
        // chain.
        assertEquals("onError {\"error\":\"permission error\"}", push(transaction(play("gameperm"), play("active"))).text);
        assertTrue(chain.pushed.isEmpty());
    }

    @Test
    public void pushTransactionForAnAccountNotStoredGoesToTheWallet() {
        // No seed and no stored account, so the SDK hands the whole transaction to the wallet.
        Answer answer = new Answer();
        tp.pushTransaction(app, transaction(play("active")), answer);
        JsonObject request = wallet.answer(false);
        // The wallet request carries an empty perm and the actions' own actor.
        assertEquals("", request.get("perm").getAsString());
        assertEquals(account, request.getAsJsonArray("actions").get(0).getAsJsonObject().get("authorization")
                .getAsJsonArray().get(0).getAsJsonObject().get("actor").getAsString());
        assertTrue(answer.await().text.startsWith("onSuccess"));
        // The success comes from the wallet's answer; the SDK itself pushed nothing.
        assertTrue(chain.pushed.isEmpty());
    }
}
