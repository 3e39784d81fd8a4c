/*
 * Common part of the wallet app stand-ins: "installs" a wallet on Robolectric's package manager so
 * that its deep link resolves, takes the next intent the SDK started (Robolectric records it), and
 * answers by starting the activity the request named, as a wallet app does.
 */
package com.drataro.opensdk.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class WalletStandIn {
    protected final Application app;
    private final String scheme;

    protected WalletStandIn(Application app, String packageName, String scheme) {
        this.app = app;
        this.scheme = scheme;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packageManager.installPackage(info);
        ComponentName activity = new ComponentName(packageName, packageName + ".RequestActivity");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(activity, filter);
        // as on a device: an intent that no app takes is refused
        shadowOf(app).checkActivities(true);
    }

    /** Waits for the SDK's next request to this wallet. */
    protected Intent nextRequest() {
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!scheme.equals(intent.getData().getScheme())) {
            throw new IllegalStateException("not a request for this wallet: " + intent);
        }
        return intent;
    }

    /** The base64 JSON in the request's "params", read from the query as the SDK wrote it. */
    protected static JsonObject params(Intent request) {
        String query = request.getData().getEncodedQuery();
        String base64 = query.substring(query.indexOf("params=") + "params=".length());
        return JsonParser.parseString(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    protected static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the activity the request named with the reply. */
    protected void answer(Intent request, Intent reply) {
        try {
            reply.setClassName(request.getStringExtra("packageName"), request.getStringExtra("className"));
            Robolectric.buildActivity(Class.forName(reply.getComponent().getClassName()).asSubclass(Activity.class), reply).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
