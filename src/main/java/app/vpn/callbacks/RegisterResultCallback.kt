/*
 * Handles a registration result: a success logs in at once with the same email and password, while
 * a failure reports an error code to the WebView page.
 */
package app.vpn.callbacks

import com.proxy.flash.vpn.slide.WebViewActivity

import org.json.JSONObject

class RegisterResultCallback(
    private val host: WebViewActivity.JsBridge,
    private val email: String,
    private val pwd: String
) : Function3<Boolean, Int, String?, Unit> {
    override fun invoke(success: Boolean, code: Int, msg: String?) {
        if (success) {
            host.login(email, pwd)
        } else {
            val userInfo = JSONObject()
            userInfo.put("email", email)
            userInfo.put("token", null)
            userInfo.put("error_code", null)
            userInfo.put("msg", msg)
            // The page gets a quoted string argument built from the code, e.g. 'error409' for code
            // 409, rather than the userInfo object built above.
            WebViewActivity.getWebView(host.activity)
                .evaluateJavascript("javascript:getAppInfo('error$code')", null)
            // Result text is built but not used.
            "\u6ce8\u518c\u5931\u8d25\u7ed3\u679c $userInfo"
        }
    }
}
