package app.ads;

import app.ad.listener.AdListener2;

import ads.nativead.AdWrapper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Passes every loaded ad to the given callback. No other event is overridden here.
 */
public final class AdCallbackListener extends AdListener2 {
    public final Function1 callback;

    public AdCallbackListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            this.callback.invoke(adWrapper);
        } else {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
