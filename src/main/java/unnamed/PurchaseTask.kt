package unnamed

import android.app.Activity
import android.content.Intent
import app.config2.ProfileConfig
import app.location.ads.SelectServerCallback
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.SkuCategory

/**
 * kind selects the action, and the types expected in target, first and second differ per
 * branch.
 */
class PurchaseTask(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?
) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                // The server is saved before the listener runs, so the listener can read the new
                // selection.
                ProfileConfig.getInstance().setCurrentSelectedServer(this.first as String?)
                val callback = this.target as SelectServerCallback
                callback.callback.invoke(second as Intent)
            }
            1 -> (this.target as PurchaseHelper).launchPurchaseFlow(first as Activity, second as SkuCategory)
            // Any Throwable from the block goes to the second handler; if that handler is
            // null the error is dropped.
            2 -> try {
                val block = this.target as Function1<*, Unit>?
                (block as Function1<Any?, Unit>).invoke(first)
            } catch (t: Throwable) {
                val onFailure = this.second as Function1<Throwable, Unit>?
                onFailure?.invoke(t)
            }
            else -> throw NullPointerException()
        }
    }
}
