/*
 * Handles a fallback IP lookup response by reading "ip", "latitude" and "longitude" from the top
 * level of the JSON body and forwarding them, with the object, to the activity on the UI thread.
 */
package app.vpn.callbacks

import com.proxy.flash.vpn.slide.IPActivity

import org.json.JSONObject

class IpFallbackHandler(private val activity: IPActivity) :
    Function1<String, Unit> {
    override fun invoke(body: String) {
        if (IPActivity.isActivityGone(activity)) return
        // An empty body and unparseable JSON both end in invokeLoadIpInfoFallback, so the same
        // path covers either kind of bad input.
        if (body.isEmpty()) {
            IPActivity.invokeLoadIpInfoFallback(activity)
        } else {
            try {
                val result = JSONObject(body)
                val ip = result.optString("ip")
                val latitude = result.optString("latitude")
                val longitude = result.optString("longitude")
                activity.runOnUiThread {
                    activity.loadShopNearByPlaceId(latitude, longitude, ip, result)
                }
            } catch (e: Exception) {
                IPActivity.invokeLoadIpInfoFallback(activity)
            }
        }
    }
}
