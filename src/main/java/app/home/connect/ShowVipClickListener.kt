/*
 * Click handler that calls setProgressAnimated with 0 and true on the activity and dismisses the
 * referenced dialog, logging nothing.
 */
package app.home.connect

import android.view.View
import app.dialogs.SimpleDialog
import com.proxy.flash.vpn.home.ui.MainActivity
import kotlin.jvm.internal.Ref

internal class ShowVipClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<SimpleDialog>
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setProgressAnimated(0, true)
        dialogRef.element?.dismiss()
    }
}
