/* Stand-in for AdMob's media content (an ad service that cannot run here). */
package com.google.android.gms.ads;

public interface MediaContent {
}
