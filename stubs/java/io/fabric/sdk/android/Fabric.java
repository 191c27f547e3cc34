/* Stand-in for the Fabric SDK entry point: it keeps the kits it is started with and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static List<Kit> kits;

    private Fabric() {
    }

    /**
     * This returns nothing, whereas Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}
