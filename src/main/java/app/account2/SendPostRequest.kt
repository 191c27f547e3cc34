/*
 * Sends feedback to the feedback endpoint with token headers and delivers the NetResult through a
 * wrapper around callback. Without files it posts a form body on the shared OkHttp client and
 * records the request; with files it hands off to DomainHttpClient.upload. An exception while
 * enqueueing is dispatched as a failed request record and also reported to the callback.
 */
package app.account2

import app.config2.ProfileConfig
import app.delegate.ApiEndpoints
import app.net.logging.NetRecorder
import app.net.logging.RequestRecord
import app.network.NetResult
import app.net.logging.ResponseCallback
import app.network.filter.FilterManager
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Request

class SendPostRequest(
    private val extraParams: HashMap<String, String>,
    @JvmField val callback: (NetResult) -> Unit,
    private val bodyParams: HashMap<String, java.io.File>
) : () -> Unit {
    override fun invoke() {
        // Without a token, invoke returns silently and the callback is never called.
        val token = ProfileConfig.getInstance().getToken()
            ?: return
        val headers = hashMapOf("token" to token, "Authorization" to "Bearer $token")
        val mutableParams = hashMapOf(
                "feedback_os" to "android",
                "app_product" to "Lite"
        )
        // Caller values overwrite the defaults for the same key, so passing feedback_os replaces
        // "android".
        extraParams.forEach {
            mutableParams[it.key] = it.value
        }
        // Every outcome below goes through this wrapper rather than calling callback directly.
        val mainThreadCallback = MainThreadResultCallback(
            this
        )
        if (bodyParams.isEmpty()) {
            val httpClient = DomainHttpClient.instance
            val url = ApiEndpoints.instance.feedbackUrl
            val client = httpClient.client
            if (mutableParams.isEmpty()) {
                mainThreadCallback.postToMain(NetResult("'params' is invalid"))
            } else {
                val requestBuilder = Request.Builder().url(url)
                headers.forEach {
                    requestBuilder.addHeader(it.key, it.value)
                }
                // Form-encoded body built from the merged parameters
                val formBuilder = FormBody.Builder()
                mutableParams.forEach {
                    formBuilder.add(it.key, it.value)
                }
                requestBuilder.post(formBuilder.build())
                // The record is written before enqueueing, so the log holds the attempt even if
                // the call then fails.
                NetRecorder.INSTANCE.writeRecord(url, headers, mutableParams)
                val startTime = System.nanoTime()
                try {
                    // enqueue is asynchronous: ResponseCallback handles the response or network
                    // failure later, and only exceptions thrown while building or enqueueing reach
                    // the catch.
                    client.newCall(requestBuilder.build()).enqueue(ResponseCallback(mainThreadCallback))
                } catch (e: Exception) {
                    // The record marks the call as failed with code -1 and the elapsed time, so
                    // 2,500,000 ns elapsed becomes 2 ms.
                    FilterManager.dispatch(
                        RequestRecord(
                            url,
                            false,
                            "Post",
                            headers.toString(),
                            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime),
                            null,
                            null,
                            null,
                            -1,
                            null,
                            e
                        )
                    )
                    mainThreadCallback.postToMain(NetResult(e))
                }
            }
        } else {
            DomainHttpClient.instance.upload(
                ApiEndpoints.instance.feedbackUrl,
                headers,
                mutableParams,
                bodyParams,
                mainThreadCallback
            )
        }
    }
}
