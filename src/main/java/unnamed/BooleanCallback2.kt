package unnamed

import app.vpn.client.main.data.account.AccountListener
import app.vpn.client.main.data.account.AccountUpdater

class BooleanCallback2(
    val `$id`: Int,
    val `this$0`: Any?
) : Function1<Boolean?, Unit> {
    /**
     * Branches 0 and 1 ignore status and only refresh the holder state.
     */
    override fun invoke(status: Boolean?) {
        when (this.`$id`) {
            0 -> (this.`this$0` as AccountListener).holder.state.refresh()
            1 -> (this.`this$0` as AccountUpdater).parent.holder.state.refresh()
            // A null status reaches the callback as false, so the callback never receives null.
            2 -> if (status != null) {
                val onResult = this.`this$0` as Function1<Boolean, Unit>?
                if (onResult != null) onResult(status)
            } else {
                val onResult = this.`this$0` as Function1<Boolean, Unit>?
                onResult?.invoke(false)
            }
            else -> throw NullPointerException()
        }
    }
}
