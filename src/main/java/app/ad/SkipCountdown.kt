/*
 * Runs the skip-button countdown of an ad screen as a suspend function, starting from
 * config.skipTime. Each second it decrements the time and shows it via R.string.skip_delay. At
 * zero or below it allows back navigation, shows the skip label and sets up the skip button with
 * config.skipRange.
 */
package app.ad

import android.widget.Button
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.ad.AdActivity
import com.proxy.flash.vpn.ad.AdFrameLayout
import app.ad.config.NativeAdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SkipCountdown(
    private val activity: AdActivity,
    private val config: NativeAdConfig,
    private val skipButton: Button,
    private val adLayout: AdFrameLayout
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var time = config.skipTime
        skipButton.text = activity.getString(R.string.skip_delay, time)

        // A skipTime of zero or less unlocks the button at once, with no delay.
        if (time <= 0) {
            AdActivity.setAllowBack(activity, true)
            skipButton.text = activity.getString(R.string.skip_ads)
            AdActivity.invokeSetupSkipButton(activity, adLayout, config.skipRange)
            return
        }

        delay(1_000)

        // With skipTime 3, the label reads 3, 2, 1. Then 0 is set and at once replaced by the skip
        // label, about three seconds in.
        while (true) {
            time--
            skipButton.text = activity.getString(R.string.skip_delay, time)

            if (time <= 0) {
                AdActivity.setAllowBack(activity, true)
                skipButton.text = activity.getString(R.string.skip_ads)
                AdActivity.invokeSetupSkipButton(activity, adLayout, config.skipRange)
                return
            }

            delay(1_000)
        }
    }
}
