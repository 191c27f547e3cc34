/* Stand-in for Audience Network's ad choices badge (an ad service that cannot run here). */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    /**
     * The ad and expandable flag are ignored and the view stays empty, unlike the SDK's choices
     * icon.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
