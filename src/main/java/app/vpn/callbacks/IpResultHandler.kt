/*
 * Handles an IP lookup response whose fields sit under a nested "result" object and forwards its
 * "ip", "latitude" and "longitude" to the activity on the UI thread. An empty or failing body
 * falls through to invokeLoadIpInfo.
 */
package app.vpn.callbacks

import com.proxy.flash.vpn.slide.IPActivity

import org.json.JSONObject

class IpResultHandler(private val activity: IPActivity) :
    Function1<String, Unit> {
    override fun invoke(body: String) {
        if (IPActivity.isActivityGone(activity)) return
        if (body.isEmpty()) {
            IPActivity.invokeLoadIpInfo(activity)
        } else {
            try {
                // optJSONObject returns null when "result" is missing or not an object, so the
                // next line throws and the catch calls invokeLoadIpInfo.
                val result = JSONObject(body).optJSONObject("result")
                val ip = result.optString("ip")
                val latitude = result.optString("latitude")
                val longitude = result.optString("longitude")
                activity.runOnUiThread {
                    activity.loadShopNearByPlaceId(latitude, longitude, ip, result)
                }
            } catch (e: Exception) {
                IPActivity.invokeLoadIpInfo(activity)
            }
        }
    }
}
