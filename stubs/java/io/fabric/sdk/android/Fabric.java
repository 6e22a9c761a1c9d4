/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK, which is not served to this build.
 * Only the members the app calls.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Fabric's entry point. The stand-in runs no kit and reports nothing.
 */
public class Fabric {

    private Fabric() {
    }

    /**
     * Starts Fabric with the kits: nothing to start here.
     */
    public static void with(Context context, Kit... kits) {
    }
}
