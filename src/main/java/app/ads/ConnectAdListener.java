package app.ads;

import app.ad.listener.AdListener2;

import ads.nativead.AdWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Receives connect-ad events and writes the outcome into the shared manager.
 */
public final class ConnectAdListener extends AdListener2 {
    public final ConnectAdManager manager;

    public ConnectAdListener(ConnectAdManager connectAdManager) {
        this.manager = connectAdManager;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            ConnectAdManager connectAdManager = this.manager;
            // Clear the loading flag before storing the ad, so the manager does not start a second
            // load.
            connectAdManager.connectAdLoading = false;
            connectAdManager.connectAd = adWrapper;
            ConnectAdManager.logMessage("loadConnectAd onAdLoaded");
            String str = "onAdLoaded " + adWrapper + " " + z;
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
    public void onError(@NotNull String str) {
        if (str != null) {
            // On a failed load, loading stops and a result ad is marked as still pending.
            this.manager.connectAdLoading = false;
            this.manager.resultAdPending = true;
            String str2 = "onError " + str + " ";
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }
}
