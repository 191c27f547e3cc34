/*
 * Wraps one OkHttpClient, built per instance, with fixed timeouts, optional connection retries and
 * a logging interceptor. The blocking calls (postJson, postForm, request, getSync) go through
 * execute and always return a NetResult instead of throwing. The non-blocking calls (get, upload)
 * enqueue the request and hand the response to a ResponseCallback that wraps the caller's
 * ResultCallback. newRequest supplies the URL and headers for every path. isReachedByIp is open
 * and is called while the client is built in the constructor, so a subclass override runs before
 * the subclass's own fields are set.
 */
package app.net.logging

import app.network.NetResult
import app.network.callback.ResultCallback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client on OkHttp: every call is logged through [LoggingInterceptor]. [proxyCheck]
 * marks a client that talks to a host by its IP address, whose certificate names the domain, so
 * the host name is checked by [DefaultHostnameVerifier]; [forceSync] runs [get] on the calling
 * thread.
 */
open class HttpClient @JvmOverloads constructor(
    val allowRetry: Boolean = false,
    val proxyCheck: Boolean = false,
    val forceSync: Boolean = false
) {
    /**
     * Built once in the constructor, with 15 seconds to connect and 20 seconds between reads. The
     * hostname verifier is replaced only when isReachedByIp(true, proxyCheck) is true, and by
     * default that is proxyCheck itself.
     */
    @JvmField
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(allowRetry)
        .addInterceptor(LoggingInterceptor())
        .apply { if (isReachedByIp(true, proxyCheck)) hostnameVerifier(DefaultHostnameVerifier()) }
        .build()

    /** Whether the host is reached by its IP address, given the outcome of finding out. */
    open fun isReachedByIp(success: Boolean, value: Boolean): Boolean = value

    /**
     * Blocks until the answer arrives, so callers must be off the main thread. The body is sent as
     * UTF-8 JSON.
     */
    fun postJson(url: String, headers: Map<String, String>?, jsonBody: String): NetResult =
        execute(newRequest(url, headers).post(RequestBody.create(JSON, jsonBody)))

    fun postForm(url: String, headers: Map<String, String>?, params: Map<String, String>): NetResult {
        val form = FormBody.Builder()
        // Fields are added in the map's iteration order, and FormBody URL-encodes them.
        params.forEach { (key, value) -> form.add(key, value) }
        return execute(newRequest(url, headers).post(form.build()))
    }

    /**
     * The blocking GET that getSync and the forceSync path of get rely on.
     */
    fun request(url: String, headers: Map<String, String>?): NetResult = execute(newRequest(url, headers).get())

    /** A GET on the calling thread; the result also goes to [callback] when one is given. */
    @JvmOverloads
    fun getSync(url: String, headers: Map<String, String>?, callback: ResultCallback? = null): NetResult {
        val result = request(url, headers)
        if (callback != null) {
            // The callback runs on the caller's thread before the result is returned. Success is
            // judged by NetResult.isSuccessful.
            if (result.isSuccessful) callback.onSuccess(result) else callback.onFailure(result)
        }
        return result
    }

    /** A GET whose result goes to [callback] from OkHttp's threads. */
    fun get(url: String, headers: Map<String, String>?, callback: ResultCallback) {
        // With forceSync, the callback has already run on this thread by the time get returns.
        // Otherwise it runs later on an OkHttp thread.
        if (forceSync) {
            getSync(url, headers, callback)
        } else {
            client.newCall(newRequest(url, headers).get().build()).enqueue(ResponseCallback(callback))
        }
    }

    /** A multipart POST of the text [params] and the files at the paths in [files]. */
    fun upload(
        url: String, headers: Map<String, String>?, params: Map<String, String>,
        files: Map<String, File>, callback: ResultCallback
    ) {
        // The FORM type gives multipart/form-data. The text parts come first, then one part per
        // file.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) -> body.addFormDataPart(key, value) }
        // Each map key is the field name and the file's own name is sent as the filename. The
        // content is read from disk as application/octet-stream.
        files.forEach { (key, file) ->
            body.addFormDataPart(key, file.name, RequestBody.create(BINARY, file))
        }
        // Upload has no blocking or forceSync path; it is always enqueued.
        client.newCall(newRequest(url, headers).post(body.build()).build()).enqueue(ResponseCallback(callback))
    }

    private fun newRequest(url: String, headers: Map<String, String>?): Request.Builder {
        val builder = Request.Builder().url(url)
        // A null map adds no headers. addHeader adds a value and never replaces an earlier one.
        headers?.forEach { (key, value) -> builder.addHeader(key, value) }
        return builder
    }

    /**
     * Any exception thrown while the call runs, such as a timeout or a refused connection, becomes
     * a code -3 NetResult. Callers therefore test isSuccessful instead of catching.
     */
    private fun execute(builder: Request.Builder): NetResult = try {
        // use closes the response once the NetResult exists. NetResult must therefore copy the
        // body and headers in its constructor.
        client.newCall(builder.build()).execute().use { response ->
            if (response.isSuccessful) NetResult(response) else NetResult("Unexpected code '$response'", response)
        }
    } catch (e: Exception) {
        NetResult(e)
    }

    private companion object {
        /**
         * MediaType.parse returns null for text it cannot parse, which is why both fields are
         * nullable.
         */
        val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
        val BINARY: MediaType? = MediaType.parse("application/octet-stream")
    }
}
