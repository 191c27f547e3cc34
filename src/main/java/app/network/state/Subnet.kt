/*
 * Parses and prints address blocks. SubnetFactory turns text into a Subnet, and toString writes it
 * back in the same "address/prefix" form.
 */
package app.network.state

import java.net.InetAddress

/**
 * An address block written as "address/prefix", e.g. 1.0.1.0/24.
 */
class Subnet(val address: InetAddress, val prefixSize: Int) {
    override fun toString(): String = "${address.hostAddress}/$prefixSize"

    companion object {
        @JvmField
        val factory = SubnetFactory()
    }
}

/**
 * Reads [Subnet]s; a line that is not a numeric address block gives null.
 */
class SubnetFactory {
    fun fromString(value: String): Subnet? {
        val parts = value.trim().split('/')
        // Text with any other character, for example "example.com", is refused before getByName is
        // called.
        if (parts[0].isEmpty() || !parts[0].all { it.isDigit() || it == '.' || it == ':' || it in 'a'..'f' || it in 'A'..'F' }) {
            return null
        }
        val address = try {
            InetAddress.getByName(parts[0])
        } catch (e: Exception) {
            return null
        }
        // 4 bytes for IPv4 give 32, and 16 bytes for IPv6 give 128.
        val maxPrefix = address.address.size * 8
        return when (parts.size) {
            1 -> Subnet(address, maxPrefix)
            2 -> parts[1].toIntOrNull()?.takeIf { it in 0..maxPrefix }?.let { Subnet(address, it) }
            else -> null
        }
    }
}
