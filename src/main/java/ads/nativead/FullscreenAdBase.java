/*
 * Adds an abstract show to AdWrapper for full-screen ads. Each network subclass checks readiness
 * and displays its own ad object.
 */
package ads.nativead;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import org.jetbrains.annotations.NotNull;

/**
 * Note:
 * Wrapper class for loaded interstitial ads.
 */
public abstract class FullscreenAdBase extends AdWrapper {

    public abstract void show();

    public FullscreenAdBase(@NotNull AdPosition adPosition) {
        super(adPosition);
        if (adPosition == null) {
            throw null;
        }
    }
}
