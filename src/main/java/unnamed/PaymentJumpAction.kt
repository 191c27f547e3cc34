/*
 * Fetches the settings response over HTTP and stores the purchase and Android download URLs it
 * holds in ProfileConfig, for the jumpToPayment instance. Mode 0, the noop instance, returns at
 * once.
 */
package unnamed

import android.text.TextUtils
import app.account2.DomainHttpClient
import app.account2.DomainUtils
import app.config2.ProfileConfig
import app.delegate.ApiEndpoints

class PaymentJumpAction(private val mode: Int) :
    () -> Unit {

    override fun invoke() {
        if (mode == 0) return
        val response = DomainHttpClient.instance.request(
            ApiEndpoints.instance.getSettingUrlPath(),
            DomainUtils.instance.buildRequestHeaders()
        )
        if (response.isSuccessful()) {
            val settingInfo = DomainUtils.instance.parseResponse(response.message)
            val headers = response.getHeaders()
            if (headers != null) {
                // The ip-country header is saved only when the response carries headers at all.
                DomainUtils.instance.setUserIpCode(headers.get("ip-country"))
            }
            val purchaseUrl = settingInfo?.result?.optString("purchase")
            // A missing result, a missing key or an empty string leaves any stored jump_to_pay
            // value as it was. The !! cannot fail here, because isEmpty treats null as empty.
            if (!TextUtils.isEmpty(purchaseUrl)) {
                ProfileConfig.getInstance().put("jump_to_pay", purchaseUrl!!)
            }
            val downloadUrl = settingInfo?.result?.optString("download-android")
            if (!TextUtils.isEmpty(downloadUrl)) {
                ProfileConfig.getInstance().put("jump_to_download", downloadUrl!!)
            }
        }
    }

    companion object {
        @JvmField val noop = PaymentJumpAction(0)
        val jumpToPayment = PaymentJumpAction(1)
    }
}
