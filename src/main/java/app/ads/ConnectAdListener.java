/*
 * Records the outcome of a connect-ad load on the shared ConnectAdManager. A loaded ad is stored
 * in connectAd, an error sets resultAdPending, and the shown, click and impression events are
 * ignored.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import ads.nativead.AdWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConnectAdListener extends AdEventListener {
    public final ConnectAdManager manager;

    public ConnectAdListener(ConnectAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            // Both outcomes clear connectAdLoading. Only the error path sets resultAdPending, and
            // on error connectAd keeps whatever it held before.
            manager.connectAdLoading = false;
            manager.connectAd = adWrapper;
            ConnectAdManager.logMessage("loadConnectAd onAdLoaded");
            return;
        }
        Intrinsics.checkNotNullParameter(null, "ad");
        throw null;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onError(@NotNull String error) {
        if (error != null) {
            this.manager.connectAdLoading = false;
            this.manager.resultAdPending = true;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }
}
