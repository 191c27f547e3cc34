/*
 * Passes each loaded ad to the Function1 given at construction and ignores the fromCache flag.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import ads.nativead.AdWrapper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AdCallbackListener extends AdEventListener {
    public final Function1 callback;

    public AdCallbackListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            this.callback.invoke(adWrapper);
        } else {
            // A null ad fails the Kotlin non-null parameter check, which throws before the
            // following throw is reached.
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
