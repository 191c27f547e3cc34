/*
 * Logs a user in with a username and password, then records the session. The run method posts to
 * the token login endpoint and uses the response at once, so the request runs on the caller's
 * thread. Handling then moves to a Main-dispatcher coroutine, which parses the reply into
 * ResultData<UserStatusInfo>. On success it stores the token and credentials before calling back.
 * Every outcome reaches the callback as (success, code, result, vip flag), with -2 marking a
 * missing token or an unreadable body.
 */
package app.account2

import android.os.Build
import app.account.MainConfig
import app.account.UserStateHelper
import app.config2.ProfileConfig
import app.config3.MainConfig as DeviceConfig
import app.delegate.ApiEndpoints
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class LoginRequestTask(
    private val username: String,
    private val password: String,
    val callback: (Boolean, Int, ResultData<UserStatusInfo>?, Boolean) -> Unit
) {
    fun run(scope: CoroutineScope) {
        val body = JSONObject().apply {
            put("username", username)
            put("password", password)
            put("dev_id", DeviceConfig.getInstance().deviceId)
            put("os", "android")
            // 在登录时上传手机信息
            put("name", Build.MANUFACTURER + " - " + Build.MODEL)
        }

        val headers = DomainUtils.instance.buildAuthHeaders(true)

        // The JSON body is encoded with the headers' "mask" value, falling back to an empty string
        // when the map has none.
        val resp = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.tokenLoginUrl,
            headers,
            DomainUtils.instance.encodePayload(body.toString(), headers["mask"] ?: "")
        )

        // The callback always runs on the main dispatcher, and vipFlag stays false on every
        // failure path.
        scope.launch(Dispatchers.Main) {
            var vipFlag = false
            if (resp.isSuccessful) {
                val raw = resp.message
                var parsed: ResultData<UserStatusInfo>? = null
                // An empty body or a Gson failure leaves parsed null, which the final callback
                // turns into code -2 with a null result.
                if (!raw.isNullOrEmpty()) {
                    try {
                        val type = ResultParameterizedType(UserStatusInfo::class.java)
                        parsed = Gson().fromJson(raw, type)
                    } catch (_: Exception) {
                        parsed = null
                    }
                }

                // Only code 0 counts as success; any other parsed code is passed on as the
                // callback code together with the parsed result.
                if (parsed != null && parsed.code == 0) {
                    val info = parsed.result
                    // A null result falls through to the final callback, so code 0 with no result
                    // reports (false, 0, parsed, false).
                    if (info != null) {
                        val token = info.token
                        // An empty token reports -2 with a null result, unlike the fall-through
                        // case, which keeps the parsed result.
                        if (!token.isNullOrEmpty()) {
                            // Persist token and credentials
                            ProfileConfig.getInstance().put("token", token)
                            val cfg = MainConfig.getInstance()
                            cfg.put("user_email", username)
                            // The email is stored as typed, but the password is stored only after
                            // passing through encodeCredential.
                            cfg.put("user_password", DomainUtils.instance.encodeCredential(password))
                            cfg.put("has_logined", true)
                            cfg.setVipLevel(info.vipLevel)
                            cfg.setDeviceCount(info.activeDeviceList.size)
                            vipFlag = UserStateHelper.updateUserType(info.type)
                            // Success reports the HTTP response code rather than the parsed code,
                            // together with the vip flag from updateUserType.
                            callback(true, resp.code, parsed, vipFlag)
                            return@launch
                        } else {
                            callback(false, -2, null, vipFlag)
                            return@launch
                        }
                    }
                }
                callback(false, parsed?.code ?: -2, parsed, vipFlag)
            } else {
                // A failed request still yields a ResultData, carrying the response code and the
                // exception message, or an empty string when there is no exception.
                val r = ResultData<UserStatusInfo>().apply { code = resp.code; msg = resp.exception?.message ?: "" }
                callback(false, resp.code, r, vipFlag)
            }
        }
    }

}
