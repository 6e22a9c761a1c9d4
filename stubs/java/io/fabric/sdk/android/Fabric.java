/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK, which is not served to this build.
 * Only the members the app calls, plus getKits() to read what it keeps.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Fabric's entry point. The stand-in runs no kit: it only keeps the kits it was started with.
 */
public class Fabric {

    private static Fabric singleton;

    private final Collection<Kit> kits;

    private Fabric(Kit... kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    /**
     * Starts Fabric with the kits; later calls keep the first instance, as the real SDK does.
     *
     * @return the Fabric instance
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    /**
     * The kits Fabric was started with.
     */
    public Collection<Kit> getKits() {
        return kits;
    }
}
