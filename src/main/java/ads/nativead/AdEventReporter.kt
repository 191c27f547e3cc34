/*
 * Counts and reports one ad show or click as a suspend function run in a coroutine scope, and any
 * eventType other than "show" counts as a click. For the five listed positions it increments a
 * per-position counter and reports it. It then always increments and reports the overall counter.
 * Both counters go through the shared AdAnalytics from AdConfigSpHolder.
 */
package ads.nativead

import app.ad.config2.AdConfigSpHolder
import app.analytics2.AnalyticsManager
import com.proxy.flash.vpn.ad.adenum.AdPosition
import kotlinx.coroutines.CoroutineScope

class AdEventReporter(
    private val adInfo: AdWrapper,
    private val eventType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val (showMapName, allName) =
            if (eventType == "show") "ad_show_times" to "ad_show_all"
            else "ad_click_times" to "ad_click_all"

        // Positions outside these five map to null, so only the overall counter changes for them.
        val name = when (adInfo.adPosition) {
            AdPosition.LOADING_AD -> if (eventType == "show") "ad_show_loading" else "ad_click_loading"
            AdPosition.CONNECT_AD -> if (eventType == "show") "ad_show_connect" else "ad_click_connect"
            AdPosition.MAIN_BACK_AD -> if (eventType == "show") "ad_show_mainback" else "ad_click_mainback"
            AdPosition.RESULT_NATIVE_AD -> if (eventType == "show") "ad_show_result" else "ad_click_result"
            AdPosition.DIALOG_NATIVE -> if (eventType == "show") "ad_show_tips" else "ad_click_tips"
            else -> null
        }

        if (name != null) {
            val num = AdConfigSpHolder.getAdConfig().incrementAction(name)
            AnalyticsManager.getInstance().trackEvent(name, showMapName, num.toString())
        }

        val allCount = AdConfigSpHolder.getAdConfig().incrementAction(allName)
        // Both events carry the same map name, for example "ad_show_times" for a show.
        AnalyticsManager.getInstance().trackEvent(allName, showMapName, allCount.toString())
    }
}
