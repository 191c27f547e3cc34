/*
 * Sends a GET to the IP-parse endpoint with the shared request headers, and hands this task to
 * CountryCallback for the response.
 */
package app.account2

import app.delegate.ApiEndpoints

class IpLocationFetch(
    val ip: String?,
    @JvmField val callback: ((String) -> Unit)?,
    @JvmField val refresh: Boolean
) : () -> Unit {

    override fun invoke() {
        // A null or empty ip leaves the query off; otherwise ip is appended unencoded.
        val url = if (ip.isNullOrEmpty()) {
            ApiEndpoints.instance.adminParseIpUrl
        } else {
            "${ApiEndpoints.instance.adminParseIpUrl}?ip=$ip"
        }

        DomainHttpClient.instance.get(
            url,
            DomainUtils.instance.buildRequestHeaders(),
            CountryCallback(this)
        )
    }
}
