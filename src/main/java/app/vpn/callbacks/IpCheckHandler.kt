/*
 * Parses an IP lookup response body as JSON and passes its "loc", "ip" and "country" strings, plus
 * the whole object, to the activity on the UI thread.
 */
package app.vpn.callbacks

import app.analytics2.AnalyticsManager
import com.proxy.flash.vpn.slide.IPActivity

import org.json.JSONObject

class IpCheckHandler(private val activity: IPActivity) :
    Function1<String, Unit> {
    override fun invoke(body: String) {
        // An empty body counts as a failed check and is tracked even before the activity state is
        // tested.
        if (body.isEmpty()) {
            AnalyticsManager.getInstance().trackAction("checkip_fail")
            return
        }
        if (IPActivity.isActivityGone(activity)) return
        // optString yields an empty string for absent keys, so only malformed JSON reaches the
        // catch, which drops it with no retry.
        try {
            val jo = JSONObject(body)
            val latlong = jo.optString("loc")
            val ip = jo.optString("ip")
            val country = jo.optString("country")
            activity.runOnUiThread {
                activity.loadPlaceId(latlong, ip, country, jo)
            }
        } catch (e: Exception) {
            // ignore
        }
    }
}
