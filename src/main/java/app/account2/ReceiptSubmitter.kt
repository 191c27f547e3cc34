package app.account2

import app.account.purchase.PurchaseRecord
import app.delegate.ApiEndpoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ReceiptSubmitter(
    val purchase: PurchaseRecord,
    val callback: (Boolean, Int, com.proxy.flash.vpn.connect.api.entity.UserStatusInfo?) -> Unit
) {
    /**
     * Sends the stored purchase to the billing restore endpoint. The body is passed through
     * encodePayload with the "mask" auth header, or "" when that header is absent.
     */
    suspend fun submit(scope: CoroutineScope) {
        val paramsJSON = JSONObject().apply {
            put("receipt", purchase.receipt)
            put("product_id", purchase.productId)
            put("order_id", purchase.orderId)
        }

        val headers = DomainUtils.buildAuthHeaders()

        val client = DomainHttpClient.instance
        val submitResult = client.postJson(
            url = ApiEndpoints.instance.billingRestoreUrl,
            headers = headers,
            jsonBody = DomainUtils.encodePayload(paramsJSON.toString(), headers["mask"] ?: "")
        )

        // The result is handed off on the Main dispatcher, whichever thread the request finished
        // on.
        scope.launch(Dispatchers.Main, block = deliverUserStatus(callback, submitResult))
    }
}
