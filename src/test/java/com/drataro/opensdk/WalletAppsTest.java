package com.drataro.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drataro.opensdk.base.TPAssistActivity;
import com.drataro.opensdk.kylin.KylinAssistActivity;
import com.drataro.opensdk.kylin.KylinClient;
import com.drataro.opensdk.kylin.model.KylinResult;
import com.drataro.opensdk.kylin.model.LoginRequest;
import com.drataro.opensdk.kylin.model.PayRequest;
import com.drataro.opensdk.simple.model.Authorize;
import com.drataro.opensdk.simple.model.Signature;
import com.drataro.opensdk.simple.model.Transfer;
import com.drataro.opensdk.stubs.KylinWallet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletAppsTest extends SdkTestBase {
    private KylinResult kylinResult;

    @Test
    public void simpleRequestsReachTheListenerWithTheWalletsReplyOrCancel() {
        Authorize authorize = new Authorize();
        authorize.setActionId("login-1");
        Answer login = new Answer();
        tp.authorize(app, authorize, login);
        JsonObject request = wallet.answer(false);
        assertEquals("login", request.get("action").getAsString());
        assertEquals("onSuccess {\"result\":1,\"action\":\"login\",\"actionId\":\"login-1\",\"wallet\":\"" + account + "\"}", login.text);

        Transfer transfer = new Transfer();
        transfer.setActionId("transfer-1");
        transfer.setAmount("1.0000");
        Answer cancelled = new Answer();
        tp.transfer(app, transfer, cancelled);
        assertEquals("1.0000", wallet.answer(true).get("amount").getAsString());
        assertTrue(cancelled.text.startsWith("onCancel {\"result\":0,\"action\":\"transfer\""));
    }

    @Test
    public void tpAssistActivityHandsAnErrorReplyToTheListenerAndFinishes() {
        Answer answer = new Answer();
        tp.signature(app, new Signature(), answer);
        // No wallet answers here; the reply intent is built by hand. A result of 2 reaches the
        // listener of the signature request just made as onError, with the JSON passed through
        // unchanged.
        Activity activity = Robolectric.buildActivity(TPAssistActivity.class,
                new Intent().putExtra("data", "{\"result\":2}")).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("onError {\"result\":2}", answer.text);
    }

    @Test
    public void kylinRequestsLaunchTheWalletAndItsReplyReachesTheCallback() {
        KylinWallet kylin = new KylinWallet(app, "bobkylin1111");
        PayRequest pay = new PayRequest();
        pay.setActionId("pay-1");
        pay.setAmount("2.5000");
        KylinClient.getInstance().requestPay(app, pay, (params, result) -> kylinResult = result);
        assertEquals("2.5000", kylin.answer(false).get("amount").getAsString());
        assertEquals(0, kylinResult.getCode());
        assertEquals("{\"request\":\"pay\",\"actionid\":\"pay-1\",\"account\":\"bobkylin1111\"}", kylinResult.getData());

        KylinClient.getInstance().requestLogin(app, new LoginRequest(), (params, result) -> kylinResult = result);
        kylin.answer(true);
        assertEquals(1, kylinResult.getCode());
    }

    @Test
    public void kylinWithNoWalletToStartGivesMinusOneAndAReplyWithoutParamsIsIgnored() {
        KylinClient.getInstance().requestLogin(app, new LoginRequest(), (params, result) -> kylinResult = result);
        assertEquals(-1, kylinResult.getCode());
        // Cleared so that the next assertion shows the bare result URI caused no callback at all.
        kylinResult = null;
        Activity activity = Robolectric.buildActivity(KylinAssistActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kylinsdk://result"))).create().get();
        assertTrue(activity.isFinishing());
        assertNull(kylinResult);
    }
}
