/*
 * Runs inside an Anko background task. It fetches the announcement with DomainUtils' request
 * headers, then passes the result and this task to unnamed.ResultCallback with kind 2 on the UI
 * thread. Anko's uiThread skips that step when the DomainUtils reference has already been
 * collected.
 */
package app.account2

import app.delegate.ApiEndpoints
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import com.proxy.flash.vpn.connect.api.entity.ResultData

internal class FetchAnnouncement(val callback: ((com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo?) -> Unit)?) :
    (AnkoAsyncContext<DomainUtils>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {

        // getSync blocks this invocation until the announcement response arrives, so the callback
        // runs only after a result exists.
        val result = DomainHttpClient.instance.getSync(
            ApiEndpoints.instance.announcementUrl,
            DomainUtils.instance.buildRequestHeaders()
        )


        // Deliver the result to the callback on the UI thread
        ctx.uiThread(unnamed.ResultCallback(2, this, result))
    }
}
