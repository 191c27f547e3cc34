/*
 * Names the transport of the active network, using the deprecated activeNetworkInfo.
 */
package app.network.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * The kind of network the device is on.
 */
object NetworkUtils {
    /** "wifi", "mobile", "ethernet", another transport's name, or "none" when offline. */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo ?: return "none"
        @Suppress("DEPRECATION")
        return when (info.type) {
            // Types not listed fall back to the system's type name in lower case.
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> info.typeName.lowercase()
        }
    }
}
