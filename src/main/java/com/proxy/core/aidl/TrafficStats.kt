package com.proxy.core.aidl

/** Bytes per second and bytes in total, sent and received, of the running tunnel. */
data class TrafficStats(
    var txRate: Long = 0L,
    var rxRate: Long = 0L,
    var txTotal: Long = 0L,
    var rxTotal: Long = 0L
)
