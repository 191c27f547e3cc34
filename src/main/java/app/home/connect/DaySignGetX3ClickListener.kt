/*
 * Click handler for a dialog button. It calls setProgressAnimated with 1800 and false on the
 * activity, dismisses the referenced dialog if set, then logs the click.
 */
package app.home.connect

import android.view.View
import app.analytics2.AnalyticsManager
import app.dialogs.SimpleDialog
import com.proxy.flash.vpn.home.ui.MainActivity
import kotlin.jvm.internal.Ref

internal class DaySignGetX3ClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<SimpleDialog>
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setProgressAnimated(1800, false)
        dialogRef.element?.dismiss()
        AnalyticsManager.getInstance().trackAction("daysign_click_getX3")
    }
}
