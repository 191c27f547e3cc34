package app.account2

import app.delegate.ApiEndpoints
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import com.proxy.flash.vpn.connect.api.entity.ResultData

internal class RequestBuilderBlock(val callback: ((com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo?) -> Unit)?) :
    (AnkoAsyncContext<DomainUtils>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<DomainUtils>) {

        // getSync blocks this invocation until the announcement response arrives, so the callback
        // runs only after a result exists.
        val result = DomainHttpClient.instance.getSync(
            ApiEndpoints.instance.announcementUrl,
            DomainUtils.instance.buildRequestHeaders()
        )


        // Deliver the result to the callback on the UI thread
        p1.uiThread(unnamed.ResultCallback(2, this, result))
    }
}
