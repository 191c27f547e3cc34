/*
 * Reports a feedback submission's outcome: if the activity is still alive, it shows a success or
 * failure toast on the UI thread.
 */
package app.vpn.callbacks

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.slide.FeedbackActivity

class FeedbackResultCallback(private val activity: FeedbackActivity) :
    Function2<Boolean, String, Unit> {
    override fun invoke(success: Boolean, msg: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread {
            activity.showToast(
                if (success)
                    activity.getString(R.string.sub_suc)
                else
                    activity.getString(R.string.sub_fail)
            )
            // The activity is closed after either toast, so a failed submission is not left open
            // for retry.
            activity.finish()
        }
    }
}
