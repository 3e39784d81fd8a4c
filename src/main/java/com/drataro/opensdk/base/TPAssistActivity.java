package com.drataro.opensdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that receives callback intents from DrataRo.
 * 接收TokenPocket回调Intent的Activity。
 * It passes the incoming Intent to WalletBridge for processing and finishes.
 * 将传入的Intent交给WalletBridge处理，然后立即finish。
 */
public class TPAssistActivity extends Activity {

    /**
     * Creates the activity and immediately processes the incoming Intent.
     * 创建Activity并立即处理传入的Intent。
     *
     * <p>The activity finishes itself immediately after dispatching the
     * Intent to {@link WalletBridge}, so no UI is ever displayed.
     * Activity在将Intent分发给{@link WalletBridge}后立即finish，因此不会显示任何UI。</p>
     *
     * @param savedInstanceState saved state bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Intent goes to the bridge before finish(), so it is handled during onCreate and the
        // user never sees this activity.
        WalletBridge.getInstance().handleIntent(getIntent());
        finish();
    }
}
