/*
 * Asks the use endpoint for the servers of a chosen location on a background Anko context and
 * passes the outcome to a callback on the UI thread. The JSON body is encoded with the "mask"
 * value from the auth headers before it is posted. Unlike ConnectInfoFetch, there is no cached
 * fallback and nothing is written to disk; only useMode is saved, as "auto_proxy".
 */
package app.account2

import app.ads.AdSwitch
import app.config2.ProfileConfig
import app.config2.ServerState
import app.config3.MainConfig
import app.delegate.ApiEndpoints
import app.network.NetResult
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.api.entity.ResultData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

internal class ConnectRequest(
    private val location: ServerState, private val blockedIps: JSONArray?,
    private val forceConnect: Boolean,
    private val callback: (servers: List<ConnectInfo.OptionInfo>?, isSuccessful: Boolean, code: Int, msg: String) -> Unit
) : (AnkoAsyncContext<DomainUtils>) -> Unit {

    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        val body = JSONObject().apply {
            put("dev_id", MainConfig.getInstance().deviceId)
            put("location_id", location.label)
            // Unlike the smart-connect request, an empty array is still sent.
            if (blockedIps != null) {
                put("blocked_ips", blockedIps)
            }
            put("os", "android")
            put("app_version", APP.getInstance().getVersionName())
            put("ssmodel", JSONArray().apply {
                put(ProfileConfig.getInstance().getProxyMode())
            })
        }
        val headers: Map<String, String> = DomainUtils.instance.buildAuthHeaders()
        val apiResult: NetResult = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.useUrl,
            headers,
            DomainUtils.instance.encodePayload(body.toString(), headers["mask"].orEmpty())
        )
        // A transport failure returns early, before the ip-country header is stored or the
        // response code is checked.
        if (!apiResult.isSuccessful) {
            val errorMessage = apiResult.errorMessage
            ctx.uiThread {
                callback.invoke(null, false, apiResult.code, errorMessage ?: "")
            }
            return
        }
        val isSuccessful: Boolean
        val code: Int
        var msg: String? = null
        var result: ConnectInfo? = null
        apiResult.headers?.let {
            DomainUtils.instance.setUserIpCode(it["ip-country"])
        }
        val message = apiResult.message
        val resultData = if (!message.isNullOrEmpty()) {
            try {
                Gson().fromJson<ResultData<ConnectInfo>>(
                    message,
                    ResultParameterizedType(ConnectInfo::class.java)
                )
            } catch (e: Exception) {
                null
            }
        } else null
        // Gets any parsed code, including non-zero ones, or null when the body could not be
        // parsed.
        DomainUtils.instance.checkResponseCode(resultData?.code)
        if (resultData?.code == 0 && resultData.result != null) {
            isSuccessful = true
            code = resultData.code
            result = resultData.result
            val proxyMode = resultData.result!!.useMode
            if (!proxyMode.isNullOrEmpty()) {
                var mode = ""
                for (proxy in proxyMode) {
                    mode += "$proxy,"
                }
                // Removes the trailing comma, so useMode ["a", "b"] is stored as "a,b". The
                // non-empty check guarantees there is a comma to remove.
                mode = mode.substring(0, mode.length - 1)
                //存储使用协议模式
                ProfileConfig.getInstance().setString("auto_proxy", mode)
            }
        } else {
            isSuccessful = false
            // -2 stands for an empty or unparseable body. Code 0 with a null result is reported as
            // a failure with code 0.
            code = resultData?.code ?: -2
            msg = resultData?.msg
        }
        // This line runs only after a successful transport result; the early return above leaves
        // AdSwitch untouched.
        AdSwitch.enabled = false && isSuccessful
        ctx.uiThread {
            callback.invoke(result?.optionList, isSuccessful, code, msg ?: "")
        }
    }
}
