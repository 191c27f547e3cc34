/*
 * Runs inside an Anko background task. It builds the order JSON from the record's receipt, product
 * id and order id, and encodes it with the headers' mask entry. It then posts it synchronously
 * with the same auth headers.
 */
package app.account2

import app.account.purchase.PurchaseRecord
import app.delegate.ApiEndpoints
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * Sends a store purchase to the backend's order check, and reports the answer through
 * [unnamed.ResultCallback] (kind 0) on the main thread.
 */
internal class PurchaseUploadTask(
    private val purchase: PurchaseRecord,
    val callback: ((Boolean, Int) -> Unit)?
) : (AnkoAsyncContext<DomainUtils>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        val body = JSONObject()
            .put("receipt", purchase.receipt)
            .put("product_id", purchase.productId)
            .put("order_id", purchase.orderId)
        val headers = DomainUtils.buildAuthHeaders()
        val result = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.ordersCheckUrl, headers, DomainUtils.encodePayload(body.toString(), headers["mask"] ?: "")
        )
        ctx.uiThread { unnamed.ResultCallback(0, this, result).invoke(it) }
    }
}
