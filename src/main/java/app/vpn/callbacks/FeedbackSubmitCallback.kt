/*
 * Handles a network result for a feedback submission on the UI thread, using the activity's shared
 * sending flag as a guard. A success shows a toast and closes the activity, while a failure shows
 * a toast and keeps it open.
 */
package app.vpn.callbacks

import app.network.NetResult
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.slide.FeedbackActivity

class FeedbackSubmitCallback(private val activity: FeedbackActivity) :
    (NetResult) -> Unit {
    override fun invoke(result: NetResult) {
        if (activity.isFinishing || activity.isDestroyed) return
        // getAndSet returns early whenever the flag is already true, so only one result is
        // processed until the flag is cleared.
        if (activity.sending.getAndSet(true)) return
        activity.runOnUiThread {
            if (result.isSuccessful) {
                activity.showToast(activity.getString(R.string.sub_suc))
                activity.finish()
            } else {
                // Clearing the flag on failure lets a later result be handled, since the activity
                // stays open.
                activity.sending.set(false)
                activity.showToast(activity.getString(R.string.sub_fail))
            }
        }
    }
}
