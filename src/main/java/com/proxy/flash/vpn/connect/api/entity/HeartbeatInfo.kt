/*
 * Heartbeat settings whose defaults are strings, so numeric use needs parsing.
 */
package com.proxy.flash.vpn.connect.api.entity

class HeartbeatInfo : BaseResult() {
    var heartbeat = "60"
    var timeout = "3000"
}
