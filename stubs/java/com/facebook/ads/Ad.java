/* Stand-in for Audience Network's ad type (an ad service that cannot run here). */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
