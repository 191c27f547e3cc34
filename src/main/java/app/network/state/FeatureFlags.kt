/*
 * Reads and sets bits of the kernel's TCP fast open value. Each instance is a bit mask, and
 * isEnabled is true only when every bit of the mask is set.
 */
package app.network.state

import java.io.File

/**
 * TCP fast open as the kernel reports it in /proc/sys/net/ipv4/tcp_fastopen: [instance] is the
 * whole switch (client and server bits), [fastOpen] the client side that ss-local uses.
 */
class FeatureFlags private constructor(private val bits: Int) {
    /**
     * Any read or parse error, such as a missing file, gives false.
     */
    fun isEnabled(): Boolean = try {
        (File(PATH).readText().trim().toInt() and bits) == bits
    } catch (e: Exception) {
        false
    }

    /** Asks the kernel to turn the bits on; without the right to write the file it stays as it is. */
    fun enable(): Boolean = try {
        // ORs the mask into the current value so that other bits are kept; an unreadable value
        // counts as 0. For example, 2 with mask 1 becomes 3.
        File(PATH).writeText(((File(PATH).readText().trim().toIntOrNull() ?: 0) or bits).toString())
        isEnabled()
    } catch (e: Exception) {
        false
    }

    companion object {
        private const val PATH = "/proc/sys/net/ipv4/tcp_fastopen"

        @JvmStatic
        val instance = FeatureFlags(3)

        @JvmStatic
        val fastOpen = FeatureFlags(1)
    }
}
