/*
 * Looks up one named network interface and answers with a Boolean, turning both absence and any
 * lookup exception into false.
 */
package app.config

import java.net.NetworkInterface

/**
 * Checks the device's network interfaces.
 */
object NetworkCapabilityCheck {
    /** True when the ARC bridge interface arc0 exists (an Android app running on Chrome OS). */
    @JvmStatic
    fun arc0Check(): Boolean = try {
        NetworkInterface.getByName("arc0") != null
    } catch (e: Exception) {
        false
    }
}
