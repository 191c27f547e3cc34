package app.ads;

import app.ad.listener.AdListener2;

import ads.nativead.AdWrapper;

import g.a.i_2;

import g.g.a.l_2;

import org.jetbrains.annotations.NotNull;

/**
 * Passes every loaded ad to the given callback. No other event is overridden here.
 */
public final class AdCallbackListener extends AdListener2 {
    public final l_2 callback;

    public AdCallbackListener(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            this.callback.invoke(adWrapper);
        } else {
            i_2.c("ad");
            throw null;
        }
    }
}
