/*
 * Suspending extension that asks the session's purchase helper to query the inventory.
 */
package app.account3

import com.proxy.flash.vpn.purchase.PurchaseHelper
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncPurchases(flow: PurchaseSession) {
        flow.helper.queryInventory()
}
