/*
 * Fetches the settings list with details, records the response's ip-country header, and applies
 * each array element as remote config, in array order.
 */
package app.account2

import app.delegate.ApiEndpoints
import org.json.JSONArray

class FetchDetailsList {
    suspend operator fun invoke() {
        var userConfigs: JSONArray? = null
        val userConfigResult = DomainHttpClient.instance.getSync(
                ApiEndpoints.instance.settingUrl + "?details=1",
                DomainUtils.buildRequestHeaders()
        )
        if (userConfigResult.isSuccessful) {
            // A failed parse yields null and skips the loop, while an unsuccessful response skips
            // everything below.
            val resultInfo = DomainUtils.parseArrayResponse(userConfigResult.message)
            userConfigs = resultInfo?.result
            userConfigResult.headers?.let { headers ->
                DomainUtils.setUserIpCode(headers["ip-country"])
            }
            userConfigs?.let { array ->
                for (i in 0 until array.length()) {
                    // optJSONObject gives null for elements that are not objects, and that null is
                    // passed on to applyRemoteConfig.
                    val obj = array.optJSONObject(i)
                    DomainUtils.applyRemoteConfig(obj)
                }
            }
        }
    }
}
