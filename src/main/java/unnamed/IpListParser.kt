/*
 * Handles a string result: kind 0 stores it as multi-domain config, then reads an "ip" array into
 * a list for an optional callback, while kind 1 forwards the raw string to HomePresenter.
 */
package unnamed

import app.account2.DomainUtils
import app.config2.MainConfig
import app.home.connect.HomePresenter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Branch 0 parses domains and IPs for the optional callback in target; branch 1 forwards any
 * non-null string to HomePresenter.
 */
class IpListParser(
    val kind: Int,
    val target: Any?
) : Function1<String?, Unit> {
    override fun invoke(result: String?) {
        when (this.kind) {
            0 -> {
                // A null target means the domains are stored but no list is built.
                var onResult = this.target as Function1<List<String>?, Unit>?
                if (result == null || result.isEmpty()) {
                    // Null or empty input gives the callback null and leaves the stored domains
                    // unchanged.
                    onResult?.invoke(null)
                } else {
                    // Stored before the callback check, so the config is updated even when no
                    // callback exists.
                    val domains = DomainUtils.instance.encodeCredential(result)
                    MainConfig.getInstance().setMultiDomains(domains)
                    if (onResult == null) {
                        return
                    }

                    val list: JSONArray
                    try {
                        // A parse error or missing "ip" array returns without calling the callback
                        // at all, unlike empty input.
                        list = JSONObject(result).optJSONArray("ip")
                        if (list == null) {
                            return
                        }
                    } catch (e: Exception) {
                        return
                    }

                    val ips = ArrayList<String>()
                    for (j in 0 until list.length()) {
                        val ip = list.get(j) as? String
                        if (ip != null) {
                            ips.add(ip)
                        }
                    }
                    onResult.invoke(ips)
                }
            }
            // A null result posts nothing; otherwise it goes out as ServiceCallback kind 3.
            1 -> if (result != null) {
                (this.target as HomePresenter).postEvent(ServiceCallback(3, result))
            }
            else -> throw NullPointerException()
        }
    }
}
