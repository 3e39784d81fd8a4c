package com.drataro.opensdk.kylin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the Kylin wallet's reply, hands it to KylinClient and finishes, showing no UI.
 */
public class KylinAssistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KylinClient.getInstance().handleIntent(getIntent());
        finish();
    }
}
