/*
 * Shows the main-back ad as soon as it loads, choosing how by the ad's runtime type. A
 * NativeAdBase opens AdActivity with the app context and position MAIN_BACK_AD, and a
 * FullscreenAdBase shows itself. Any other AdWrapper subtype is received but not shown.
 */
package app.ads;

import app.ad.listener.AdEventListener;

import ads.nativead.AdWrapper;

import ads.nativead.FullscreenAdBase;

import ads.nativead.NativeAdBase;

import com.proxy.flash.vpn.ad.AdActivity;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainBackAdListener extends AdEventListener {
    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean fromCache) {
        if (adWrapper != null) {
            if (adWrapper instanceof NativeAdBase) {
                AdActivity.Companion.start(APP.getContext(), false, false, (NativeAdBase) adWrapper, AdPosition.MAIN_BACK_AD, null);
            } else if (adWrapper instanceof FullscreenAdBase) {
                ((FullscreenAdBase) adWrapper).show();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
