/*
 * Fetches the smart-connect server list on a background Anko async context and reports it on the
 * UI thread. The JSON body is encoded with the "mask" value from the auth headers and posted. A
 * valid response is cached to configSmartPath, and its useMode list is saved as "auto_proxy". When
 * the call fails with any code but 10070, the cached response is parsed instead, so the callback
 * can still get servers from an earlier good call.
 */
package app.account2

import app.ads.AdSwitch
import app.config2.ProfileConfig
import app.config3.MainConfig
import app.delegate.ApiEndpoints
import app.network.NetResult
import app.support.device.ResultParameterizedType
import app.util.FileUtils
import com.google.gson.Gson
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.api.entity.ResultData
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal class ConnectInfoFetch(
    private val blockedIps: JSONArray?,
    private val callback: (servers: List<ConnectInfo.OptionInfo>?, isSuccessful: Boolean, code: Int, msg: String) -> Unit
) : (AnkoAsyncContext<DomainUtils>) -> Unit {

    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        // Ad switching is turned off before the request, whatever its outcome.
        AdSwitch.enabled = false
        val proxyModel = JSONArray().apply {
            put(ProfileConfig.getInstance().getProxyMode())
        }
        val body = JSONObject().apply {
            put("dev_id", MainConfig.getInstance().deviceId)
            // An empty array counts as null here, so "blocked_ips" is sent only when it has
            // entries.
            if (blockedIps != null && blockedIps.length() > 0) {
                put("blocked_ips", blockedIps)
            }
            put("os", "android")
            put("app_version", APP.getInstance().getVersionName())
            put("ssmodel", proxyModel)
        }
        val headers = DomainUtils.instance.buildAuthHeaders()
        val apiResult: NetResult = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.smartConnectUrl,
            headers,
            DomainUtils.instance.encodePayload(body.toString(), headers["mask"].orEmpty())
        )
        var smartSuccess: Boolean
        var smartCode: Int
        var smartMsg: String? = null
        var resultInfo: ConnectInfo? = null
        if (apiResult.isSuccessful) {
            apiResult.headers?.let {
                // This runs for every successful transport result before the body is parsed, so
                // the country header is stored even when the body is invalid.
                DomainUtils.instance.setUserIpCode(it["ip-country"])
            }
            val message = apiResult.message
            val resultDataResponse = if (!message.isNullOrEmpty()) {
                try {
                    Gson().fromJson<ResultData<ConnectInfo>>(
                        message,
                        ResultParameterizedType(ConnectInfo::class.java)
                    )
                } catch (e: Exception) {
                    null
                }
            } else null

            DomainUtils.instance.checkResponseCode(resultDataResponse?.code)
            if (resultDataResponse?.code == 0 && resultDataResponse.result != null) {
                val smartFile = File(ApiEndpoints.instance.configSmartPath)
                // This method writes the cache only here, after code 0 and a non-null result, so
                // it never caches a failed reply.
                FileUtils.INSTANCE.writeText(smartFile, message!!, false)
                smartSuccess = true
                smartCode = resultDataResponse.code
                resultInfo = resultDataResponse.result
                val proxyMode = resultDataResponse.result?.useMode
                if (!proxyMode.isNullOrEmpty()) {
                    var mode = ""
                    for (proxy in proxyMode) {
                        mode += "$proxy,"
                    }
                    // Drops the trailing comma: useMode ["a", "b"] builds "a,b," and is stored as
                    // "a,b". The non-empty check above ensures there is a comma to drop.
                    mode = mode.substring(0, mode.length - 1)
                    //存储使用协议模式
                    ProfileConfig.getInstance().setString("auto_proxy", mode)
                }
            } else {
                smartSuccess = false
                // -2 stands for an empty or unparseable body. Code 0 with a null result is
                // reported as a failure with code 0.
                smartCode = resultDataResponse?.code ?: -2
                smartMsg = resultDataResponse?.msg
            }
        } else {
            smartSuccess = false
            smartCode = apiResult.code
            smartMsg = apiResult.errorMessage
        }

        // Fall back to the last stored response
        if (!smartSuccess && smartCode != 10070) {
            val smartFile = File(ApiEndpoints.instance.configSmartPath)
            val content = FileUtils.INSTANCE.readText(smartFile)
            if (!content.isNullOrEmpty()) {
                try {
                    // A corrupt cache throws here and is ignored, which leaves the failure values
                    // unchanged.
                    val resultData = Gson().fromJson<ResultData<ConnectInfo>>(
                        content,
                        ResultParameterizedType(ConnectInfo::class.java)
                    )
                    if (resultData != null) {
                        smartCode = resultData.code
                        resultInfo = resultData.result
                        smartSuccess = resultInfo?.optionList != null
                    }
                } catch (e: Exception) {
                }
            }
        }
        // The callback always runs on the UI thread and gets an empty string when no message was
        // set.
        ctx.uiThread {
            callback.invoke(resultInfo?.optionList, smartSuccess, smartCode, smartMsg ?: "")
        }
    }
}
