/*
 * Turns a finished NetResult into a callback call, wrapped as a suspend block that runs only when
 * launched in a CoroutineScope. The body is parsed as ResultData of UserStatusInfo, and only a
 * parsed code of 0 counts as success, even if the result inside is null.
 */
package app.account2

import app.network.NetResult
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import kotlinx.coroutines.CoroutineScope

// Hands the parsed user status of a finished request to the callback
internal fun deliverUserStatus(
    callback: (isSuccessful: Boolean, code: Int, result: UserStatusInfo?) -> Unit,
    it: NetResult
): suspend CoroutineScope.() -> Unit = {
    if (it.isSuccessful) {
        val message = it.message
        val resultData = if (!message.isNullOrEmpty()) {
            try {
                Gson().fromJson<ResultData<UserStatusInfo>>(
                    message,
                    ResultParameterizedType(UserStatusInfo::class.java)
                )
            } catch (e: Exception) {
                null
            }
        } else null
        // A blank or unparseable body leaves resultData null, so the failure branch falls back to
        // the transport code.
        if (resultData?.code == 0) {
            callback.invoke(true, resultData.code, resultData.result)
        } else {
            val code = resultData?.code ?: it.code
            callback.invoke(false, code, null)
        }
    } else {
        callback.invoke(false, it.code, null)
    }
}
