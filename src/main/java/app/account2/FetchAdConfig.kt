/*
 * Requests the ad configuration, sending any stored tag as the "ad-tag" header, and saves the
 * returned tag and config through AdAnalytics.
 */
package app.account2

import app.ad.config2.AdAnalytics
import app.delegate.ApiEndpoints

class FetchAdConfig {
    suspend operator fun invoke() {
        val headers = DomainUtils.buildRequestHeaders()

        AdAnalytics.getInstance().getString("ad_tag", null)?.let { tag ->
            headers["ad-tag"] = tag
        }
        val result = DomainHttpClient.instance.getSync(
                ApiEndpoints.instance.adConfigUrl,
                headers
        )
        if (result.isSuccessful) {
            // Any successful response passes this to setString, even when the header is absent and
            // tag is null.
            val tag = result.headers?.get("ad-tag")
            // The response tag is kept under "ad_tag" and a non-empty config body under "ad_config".
            AdAnalytics.getInstance().setString("ad_tag", tag)
            val resultInfo = DomainUtils.parseResponse(result.message)
            val config = resultInfo?.result?.toString()
            // A null or empty result leaves the previously stored config in place.
            if (config?.isNotEmpty() == true) {
                AdAnalytics.getInstance().setString("ad_config", config)
            }
        }
    }
}
