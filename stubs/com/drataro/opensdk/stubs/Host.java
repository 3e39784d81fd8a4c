/*
 * Stand-in for the app's main thread: Robolectric's main looper runs only when asked, so this
 * runs it until what a caller waits for has arrived (replies from node, the network or a wallet).
 */
package com.drataro.opensdk.stubs;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

public class Host {

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer in 30 s");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
