/*
 * Verifies a purchase receipt with the backend and signs the user in from the reply. The run
 * method posts the receipt and product id to the order login endpoint and handles the response on
 * the caller's thread. It parses the reply into ResultData<UserStatusInfo>, and on success stores
 * the token and the user info. Every outcome goes through MainThreadCallback, so the callback runs
 * on the main thread, with -2 marking a missing token or an unreadable body.
 */
package app.account2

import app.account.purchase.PurchaseRecord
import app.config2.ProfileConfig
import app.delegate.ApiEndpoints
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import org.json.JSONObject

internal class ReceiptVerifyTask(
    private val purchase: PurchaseRecord,
    val callback: (Boolean, Int) -> Unit
) {
    fun run() {
        // Build request body
        val body = JSONObject().apply {
            put("receipt", purchase.receipt)
            put("product_id", purchase.productId)
        }

        // Build headers with encryption
        val headers = DomainUtils.instance.buildAuthHeaders(true)

        // The body is encoded with the headers' mask, and the response is used at once, so run
        // blocks until postJson returns.
        val response =
            DomainHttpClient.instance.postJson(
                ApiEndpoints.instance.loginByOrderUrl,
                headers,
                DomainUtils.instance.encodePayload(body.toString(), headers["mask"] as String? ?: "")
            )

        val notifier = MainThreadCallback(this)
        if (response.isSuccessful) {
            val raw = response.message
            var parsed: ResultData<UserStatusInfo>? = null
            if (!raw.isNullOrEmpty()) {
                try {
                    val type = ResultParameterizedType(UserStatusInfo::class.java)
                    parsed = Gson().fromJson(raw, type)
                } catch (_: Exception) {
                    parsed = null
                }
            }

            // Code 0 with a null result falls through to the final notification, reporting (false,
            // 0).
            if (parsed != null && parsed.code == 0) {
                val info = parsed.result
                if (info != null) {
                    val token = info.token
                    if (!token.isNullOrEmpty()) {
                        // The token is saved before saveUserInfo, and both happen before success
                        // is reported with the HTTP response code.
                        ProfileConfig.getInstance().put("token", token)
                        DomainUtils.instance.saveUserInfo(info)
                        notifier.notifyOnMainThread(true, response.code)
                        return
                    } else {
                        notifier.notifyOnMainThread(false, -2)
                        return
                    }
                }
            }
            // For example, a parsed code of 1003 reports (false, 1003), while an unparseable body
            // reports (false, -2).
            notifier.notifyOnMainThread(false, parsed?.code ?: -2)
        } else {
            val code = response.code
            val ex = response.exception
            val message = ex?.message
            // A failed request passes the response's own code, and the exception details are not
            // forwarded.
            notifier.notifyOnMainThread(false, response.code)
        }
    }

}
