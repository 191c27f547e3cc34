/*
 * Runs as an Anko async block: fetches the marquee JSON on the background thread and delivers the
 * result string to the callback on the UI thread.
 */
package app.account2

import app.delegate.ApiEndpoints
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class FetchJsonCallback(val callback: (String?) -> Unit) : (AnkoAsyncContext<*>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<*>) {
        val result = DomainHttpClient.instance.getSync(
                ApiEndpoints.instance.marqueeUrl,
                DomainUtils.buildRequestHeaders()
        )
        val resultJson = if (result.isSuccessful) {
            val resultInfo = DomainUtils.parseResponse(result.message)
            resultInfo?.result?.toString()
        } else {
            null
        }
        // The callback receives null when the request fails or the body cannot be parsed.
        context.uiThread { callback(resultJson) }
    }
}
