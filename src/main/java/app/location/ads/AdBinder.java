/*
 * Receives an ad load result and either shows it or stores it, depending on whether the owning
 * presenter is still running. While the presenter is running, a native ad goes into the stored
 * frame layout. Its choice marker, headline, body, media, icon and call-to-action are bound to
 * fixed view ids, and then the click views are registered. Otherwise the ad is put in the AdCache
 * map under the position's name.
 */
package app.location.ads;

import android.view.View;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.ad.AdFrameLayout;
import com.proxy.flash.vpn.ad.adenum.AdPosition;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.ad.listener.AdEventListener;
import app.ad.loader.AdCache;
import ads.nativead.AdWrapper;
import ads.nativead.NativeAdBase;

/**
 * Built with its presenter, target views and ad slot; the presenter's running flag is read each
 * time a load finishes, not at construction.
 */
public final class AdBinder extends AdEventListener {
    public final ServerSpeedTestPresenter owner;
    public final View adView;
    public final AdFrameLayout adFrameLayout;
    public final AdPosition position;

    public AdBinder(ServerSpeedTestPresenter owner, View adView, AdFrameLayout adFrameLayout, AdPosition position) {
        this.owner = owner;
        this.adView = adView;
        this.adFrameLayout = adFrameLayout;
        this.position = position;
    }

    @Override
    public void onAdLoaded(@NotNull AdWrapper ad, boolean ad_item_exist) {

        // A load that completes after the presenter stops is cached rather than shown. A running
        // presenter with a non-native ad leaves both views untouched and does not cache the ad.
        if (owner.running) {
            if (ad instanceof NativeAdBase) {
                adView.setVisibility(View.VISIBLE);
                NativeAdBase naviv = (NativeAdBase) ad;
                AdFrameLayout adFrameLayout = this.adFrameLayout;
                adFrameLayout.setVisibility(View.VISIBLE);
                new ArrayList<>();

                adFrameLayout.setAd(naviv);

                adFrameLayout.bindAdChoice(R.id.ad_choice);
                adFrameLayout.bindHeadline(R.id.ad_title);
                adFrameLayout.bindBody(R.id.ad_desc);
                adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media);

                adFrameLayout.bindIcon(R.id.ad_icon);
                adFrameLayout.bindCallToAction(R.id.ad_action);

                // Click registration comes after every bind call, once all ad subviews are
                // assigned.
                adFrameLayout.registerClickViews();
            }
        } else {
            AdCache.getAdMap().put(position.getPositionName(), ad);
        }
    }
}
