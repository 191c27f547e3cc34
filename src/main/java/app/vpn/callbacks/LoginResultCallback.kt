/*
 * Turns a login result into a JSON object with "email", "token", "error_code" and "msg" and passes
 * it to the page's getAppInfo function through the host activity's WebView.
 */
package app.vpn.callbacks

import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import com.proxy.flash.vpn.slide.WebViewActivity

import org.json.JSONObject

class LoginResultCallback(
    private val host: WebViewActivity.JsBridge,
    private val email: String
) : Function4<Boolean, Int, ResultData<UserStatusInfo>?, Boolean, Unit> {
    override fun invoke(success: Boolean, code: Int, result: ResultData<UserStatusInfo>?, vpn: Boolean) {
        val userInfo = JSONObject()
        userInfo.put("email", email)
        if (success) {
            // A null result or null payload leaves token null.
            val userStatusInfo = result?.result as UserStatusInfo?
            val token = userStatusInfo?.token
            userInfo.put("token", token)
            // JSONObject.put with a null value removes the key, so on success no "error_code"
            // appears, and "token" or "msg" is omitted whenever it is null.
            userInfo.put("error_code", null)
            userInfo.put("msg", result?.msg)
        } else {
            userInfo.put("token", null)
            userInfo.put("error_code", code)
            userInfo.put("msg", result?.msg)
        }
        WebViewActivity.getWebView(host.activity)
            .evaluateJavascript("javascript:getAppInfo($userInfo)", null)
        // Result text is built but not used.
        "\u767b\u5f55\u7ed3\u679c $userInfo"
    }
}
