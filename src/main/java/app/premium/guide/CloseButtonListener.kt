/*
 * Click listener that dismisses the dialog held in the shared reference, if one is set, and then
 * finishes the purchase activity.
 */
package app.premium.guide

import android.view.View
import app.dialogs.SimpleDialog
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import kotlin.jvm.internal.Ref

class CloseButtonListener(
    private val activity: PurchaseActivity,
    private val dialogRef: Ref.ObjectRef<SimpleDialog?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is read from the reference at click time, so a dialog assigned after this
        // listener was built is still dismissed.
        val dialog = dialogRef.element
        if (dialog != null) {
            dialog.dismiss()
        }
        activity.finish()
    }
}
