/*
 * An abstract native-ad wrapper. AdWrapper supplies the position and the load time, and each
 * subclass supplies the placement id, the ad's config and how the ad is drawn. The abstract
 * methods take the views and the container the ad appears in. Bind and unbind come in matching
 * pairs for the title, the icon and the whole view, so a view filled by one call is released by
 * its partner.
 */
package ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.config.NativeAdConfig;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Note:
 * Wrapper class for native ads.
 */
public abstract class NativeAdBase extends AdWrapper {

    /**
     * Implementations supply the ad data and view binding; this class adds no state beyond
     * AdWrapper's fields.
     */
    @NotNull
    public abstract String getPlacementId();

    /**
     * This may be null, so callers must check it before they read the ad's config.
     */
    @Nullable
    public abstract NativeAdConfig getAdData();

    public abstract void unbindTitle(@NotNull TextView view);

    public abstract void unbindIcon(@NotNull ImageView view);

    public abstract void unbindView(@NotNull View view);

    public abstract void bindTitle(@NotNull TextView view);

    public abstract void bindIcon(@NotNull ImageView view);

    public abstract void registerClickableViews(@Nullable final View adView, @NotNull List<? extends View> clickableViews);

    public abstract void bindView(@NotNull View view);

    public abstract void registerView(@NotNull Context context, @NotNull FrameLayout adContainer);

    /**
     * Throws NullPointerException on a null adPosition only after the superclass has stored it and
     * set loadTime.
     */
    public NativeAdBase(@NotNull AdPosition adPosition) {
        super(adPosition);
        if (adPosition == null) {
            throw null;
        }
    }
}
