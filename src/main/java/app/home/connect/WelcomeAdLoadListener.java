/*
 * Handles the result of loading the welcome screen ad. If the screen is gone, the loaded ad is
 * cached for later. Native ads are handed on once the progress bar fills, and fullscreen ads are
 * shown at once. An error still fills the progress bar, over a time based on how long the screen
 * has been open.
 */
package app.home.connect;

import ads.nativead.AdWrapper;
import ads.nativead.FullscreenAdBase;
import ads.nativead.NativeAdBase;

import app.ad.listener.AdEventListener;
import app.ad.loader.AdCache;

import com.proxy.flash.vpn.ad.adenum.AdPosition;
import com.proxy.flash.vpn.home.ui.WelcomeActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityAction;
import unnamed.ProgressCallback;

public final class WelcomeAdLoadListener extends AdEventListener {
    public final WelcomeActivity activity;

    public WelcomeAdLoadListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper == null) {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        } else if (this.activity.isDestroyed()) {
            // When the activity is already destroyed, the ad is stored in the shared ad map under
            // the loading ad position instead of being shown.
            AdCache.getAdMap().put(AdPosition.LOADING_AD.getPositionName(), adWrapper);
        } else if (adWrapper instanceof NativeAdBase) {
            // Animates progress to 100 over 800 ms, then runs a callback built with this listener
            // and the ad. Ad types other than native and fullscreen are ignored.
            WelcomeActivity.animateProgress(this.activity, 100.0f, 800, true, new ProgressCallback(3, this, adWrapper));
        } else if (adWrapper instanceof FullscreenAdBase) {
            // Marks the ad as handled before showing the fullscreen ad.
            WelcomeActivity.setAdHandled(this.activity, true);
            ((FullscreenAdBase) adWrapper).show();
        }
    }

    @Override
    public void onError(@NotNull String error) {
        if (error != null) {
            WelcomeActivity.setAdHandled(this.activity, true);
            // Makes the whole wait come to about six seconds. For example, 2000 ms elapsed leaves
            // 4000 ms of progress animation; at 5000 ms or more, a fixed 1000 ms is used.
            long currentTimeMillis = System.currentTimeMillis() - WelcomeActivity.getStartTime(this.activity);
            if (currentTimeMillis >= 5000) {
                currentTimeMillis = 1000;
            } else {
                currentTimeMillis = 6000 - currentTimeMillis;
            }
            WelcomeActivity.animateProgress(this.activity, 100.0f, currentTimeMillis, true, new ActivityAction(24, this));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "error");
        throw null;
    }
}
