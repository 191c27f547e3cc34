package app.ads;

import app.ad.listener.AdListener2;

import ads.nativead.AdWrapper;

import ads.nativead.FullscreenAdBase;

import ads.nativead.NativeAdBase2;

import com.proxy.flash.vpn.ad.AdActivity;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Native ads open in a separate activity, and fullscreen ads show themselves. Any other ad type is
 * ignored.
 */
public final class MainBackAdListener extends AdListener2 {
    @Override
    public void onAdLoaded(@NotNull AdWrapper adWrapper, boolean z) {
        if (adWrapper != null) {
            // Check the type first: a native ad needs the activity to host its view.
            if (adWrapper instanceof NativeAdBase2) {
                // 32 is the default-argument mask for the last parameter.
                AdActivity.Companion.start(APP.getContext(), false, false, (NativeAdBase2) adWrapper, AdPosition.MAIN_BACK_AD, null);
            } else if (adWrapper instanceof FullscreenAdBase) {
                ((FullscreenAdBase) adWrapper).show();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "ad");
            throw null;
        }
    }
}
