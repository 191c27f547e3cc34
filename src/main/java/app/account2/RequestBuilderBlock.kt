package app.account2

import app.network.callback.ResultCallback
import app.delegate.ApiEndpoints
import async.context.support.AsyncContext
import async.context.support.onUiThread
import com.proxy.flash.vpn.connect.api.entity.ResultData

internal class RequestBuilderBlock(val callback: ((ResultData<Map<String, String>>?) -> Unit)?) :
    (AsyncContext) -> Unit {
    override fun invoke(p1: AsyncContext) {

        // getSync blocks this invocation until the announcement response arrives, so the callback
        // runs only after a result exists.
        val result = DomainHttpClient.instance.getSync(
            ApiEndpoints.instance.announcementUrl,
            DomainUtils.instance.buildRequestHeaders()
        )


        // Deliver the result to the callback on the UI thread
        p1.onUiThread(ResultCallback(this, result))
    }
}
