/*
 * Network filter that copies each finished request's method, status, time and response body into a
 * map and writes it to NetRecorder under the request URL.
 */
package com.proxy.flash.vpn.connect

import app.net.logging.NetRecorder
import app.net.logging.RequestRecord
import app.network.filter.INetFilter
import com.gallarel.framework.DarkmagicApplication

/**
 * Writes each HTTP exchange to the network record log while debug logging is on.
 */
class NetResultFilter : INetFilter {
    override fun handleResult(record: RequestRecord) {
        // A null application instance counts as logging turned off.
        if (DarkmagicApplication.instance?.isDebugLogEnabled != true) return
        val params = hashMapOf(
            "method" to record.method.toString(), "code" to record.httpCode.toString(),
            "tookMs" to record.tookMs.toString(), "response" to record.respBody.toString()
        )
        NetRecorder.INSTANCE.writeRecord(record.httpUrl ?: "", null, params)
    }

    override fun name(): String = "NetResultFilter"
}
