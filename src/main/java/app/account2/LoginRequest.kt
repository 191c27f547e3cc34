/*
 * Posts an email and password to registerUrl on a background Anko context. The body is encoded
 * with the "mask" value from the auth headers, and the parsed BaseResult is reported on the UI
 * thread.
 */
package app.account2

import app.delegate.ApiEndpoints
import app.network.NetResult
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.BaseResult
import com.proxy.flash.vpn.connect.api.entity.ResultData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

internal class LoginRequest(
    private val email: String, private val password: String,
    private val callback: (isSuccessful: Boolean, code: Int, result: BaseResult?) -> Unit
) : (AnkoAsyncContext<DomainUtils>) -> Unit {

    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        val body = JSONObject().apply {
            put("email", email)
            put("password", password)
        }
        val headers: Map<String, String> = DomainUtils.instance.buildAuthHeaders()
        val apiResult: NetResult = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.registerUrl,
            headers,
            DomainUtils.instance.encodePayload(body.toString(), headers["mask"].orEmpty())
        )
        // The body is parsed even when the transport failed, so an error body can still supply its
        // own code.
        val message = apiResult.message
        val resultData = if (!message.isNullOrEmpty()) {
            try {
                Gson().fromJson<ResultData<BaseResult>>(
                    message,
                    ResultParameterizedType(BaseResult::class.java)
                )
            } catch (e: Exception) {
                null
            }
        } else null
        ctx.uiThread {
            // isSuccessful is only the transport flag, so a parsed non-zero code still arrives
            // with true. The transport code is used only when no body was parsed.
            callback.invoke(apiResult.isSuccessful, resultData?.code ?: apiResult.code, resultData?.result)
        }
    }
}
