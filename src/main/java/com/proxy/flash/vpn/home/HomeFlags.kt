/*
 * One process-wide mutable switch, off at start and exposed to Java as a plain static field.
 */
package com.proxy.flash.vpn.home

/**
 * Switches of the main screen. [connectedActionEnabled]: whether a new connection starts using the
 * reward time at once; off, the reward time is used only when the user asks for it.
 */
object HomeFlags {
    @JvmField
    var connectedActionEnabled = false
}
