/*
 * Click handler for a dialog button. It queues the reward countdown through the activity,
 * dismisses the dialog held in the shared reference if one is set, then logs the click.
 */
package app.home.connect

import android.view.View
import app.analytics2.AnalyticsManager
import app.dialogs.SimpleDialog
import com.proxy.flash.vpn.home.ui.MainActivity
import kotlin.jvm.internal.Ref

internal class DaySignGetClickListener(
    private val activity: MainActivity,
    private val dialogRef: Ref.ObjectRef<SimpleDialog>
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.postAction(ConfigureRewardLambda)
        dialogRef.element?.dismiss()
        AnalyticsManager.getInstance().trackAction("daysign_click_get")
    }
}
