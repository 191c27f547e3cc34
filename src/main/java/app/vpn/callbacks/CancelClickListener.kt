/*
 * Cancel button of the protocol confirm dialog: hides the activity's dialog view, then passes
 * false to the ProtocolModeConfirm callback, which handles the refusal.
 */
package app.vpn.callbacks

import android.view.View
import com.proxy.flash.vpn.slide.ProtocolActivity

/** Hides the protocol confirm dialog and restores the stored mode's radio button. */
class CancelClickListener(
    private val activity: ProtocolActivity,
    private val confirm: ProtocolModeConfirm
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.dialogView?.visibility = View.GONE
        confirm.invoke(false)
    }
}
