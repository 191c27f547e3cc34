/*
 * Counts a skip button down from the configured skip time once per second. It then shows the skip
 * label, sets up the skip area from the configured range and turns back press on.
 */
package app.home.connect

import android.widget.Button
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import app.ad.config.NativeAdConfig

suspend fun skipCountdown(
    activity: WelcomeActivity,
    config: NativeAdConfig,
    skipButton: Button,
    adFrameLayout: AdFrameLayout
) {
    var remaining = config.skipTime
    skipButton.text = activity.getString(R.string.skip_delay, remaining)
    // If the skip time is zero or less, the loop is skipped and the final label appears at once.
    // For example, 3 shows 3, 2, 1, 0.
    while (remaining > 0) {
        kotlinx.coroutines.delay(1000)
        skipButton.text = activity.getString(R.string.skip_delay, --remaining)
    }
    skipButton.text = activity.getString(R.string.skip_ads)
    activity.setupSkipButtonInternal(adFrameLayout, config.skipRange)
    activity.backPressEnabled = true
}
