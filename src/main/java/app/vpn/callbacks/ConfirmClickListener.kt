/*
 * Confirm button of the same dialog: hides the activity's dialog view first, then passes true to
 * the ProtocolModeConfirm callback.
 */
package app.vpn.callbacks

import android.view.View
import com.proxy.flash.vpn.slide.ProtocolActivity

/** Hides the protocol confirm dialog and applies the pending mode. */
class ConfirmClickListener(
    private val activity: ProtocolActivity,
    private val confirm: ProtocolModeConfirm
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.dialogView?.visibility = View.GONE
        confirm.invoke(true)
    }
}
