/* Stand-in for Audience Network's native listener (an ad service that cannot run here). */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
