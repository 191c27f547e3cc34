package unnamed

import android.app.Activity
import android.content.Intent
import app.config2.ProfileConfig
import app.location.ads.SelectServerCallback
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.SkuCategory

/**
 * `$id` selects the action, and the types expected in `this$0`, `$id2` and `$category` differ per
 * branch.
 */
class PurchaseTask(
    val `$id`: Int,
    val `this$0`: Any?,
    val `$id2`: Any?,
    val `$category`: Any?
) : Function0<Unit> {
    override fun invoke() {
        when (this.`$id`) {
            0 -> {
                // The server is saved before the listener runs, so the listener can read the new
                // selection.
                ProfileConfig.getInstance().setCurrentSelectedServer(this.`$id2` as String?)
                val callback = this.`this$0` as SelectServerCallback
                callback.callback.invoke(`$category` as Intent)
            }
            1 -> (this.`this$0` as PurchaseHelper).launchPurchaseFlow(`$id2` as Activity, `$category` as SkuCategory)
            // Any Throwable from the block goes to the `$category` handler; if that handler is
            // null the error is dropped.
            2 -> try {
                val block = this.`this$0` as Function1<*, Unit>?
                (block as Function1<Any?, Unit>).invoke(`$id2`)
            } catch (t: Throwable) {
                val onFailure = this.`$category` as Function1<Throwable, Unit>?
                onFailure?.invoke(t)
            }
            else -> throw NullPointerException()
        }
    }
}
