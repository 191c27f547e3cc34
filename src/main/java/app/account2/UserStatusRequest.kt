/*
 * Refreshes the account status on a background Anko context and reports it on the UI thread.
 * Expiry details from a successful response are stored in MainConfig before the callback runs. The
 * body carries only a fixed placeholder field, encoded with the "mask" value from the auth
 * headers.
 */
package app.account2

import app.account.MainConfig
import app.account.UserStateHelper
import app.delegate.ApiEndpoints
import app.network.NetResult
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

internal class UserStatusRequest(
    val callback: (code: Int, result: UserStatusInfo?, type: Boolean) -> Unit
) : (AnkoAsyncContext<DomainUtils>) -> Unit {

    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        val body = JSONObject().apply {
            put("whatever", "whatever")
        }
        val headers: Map<String, String> = run {
            val mgr = DomainUtils.instance
            mgr.buildAuthHeaders()
        }
        val apiResult: NetResult = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.refreshAccountUrl,
            headers,
            DomainUtils.instance.encodePayload(body.toString(), headers["mask"].orEmpty())
        )

        val code: Int
        var resultData: UserStatusInfo? = null
        // Stays false unless the code is 0 and expiredInfo is present; in that case it takes
        // updateUserType's result.
        var type = false

        if (apiResult.isSuccessful) {
            val message = apiResult.message
            val resultDataResponse = if (!message.isNullOrEmpty()) {
                try {
                    Gson().fromJson<ResultData<UserStatusInfo>>(
                        message,
                        ResultParameterizedType(UserStatusInfo::class.java)
                    )
                } catch (e: Exception) {
                    null
                }
            } else null
            DomainUtils.instance.checkResponseCode(resultDataResponse?.code)
            if (resultDataResponse?.code == 0) {
                // Without expiredInfo, the user type, stored expiry time and present days are all
                // left unchanged.
                resultDataResponse.result?.expiredInfo?.let {
                    type = UserStateHelper.updateUserType(resultDataResponse.result?.type)
                    MainConfig.getInstance().apply {
                        setLong("pro_expire_time", it.timeStamp)
                        setInt("present_days", it.presentDays)
                    }
                }
            }
            // The parsed result is passed on even when the code is not 0, so a non-zero code can
            // arrive together with a result.
            resultData = resultDataResponse?.result
            // -2 means the body was empty or could not be parsed.
            code = resultDataResponse?.code ?: -2
        } else {
            // On transport failure nothing is parsed, so the result stays null and type stays
            // false.
            code = apiResult.code
        }
        ctx.uiThread {
            callback.invoke(code, resultData, type)
        }
    }
}
