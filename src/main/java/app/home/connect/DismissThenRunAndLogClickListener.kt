/*
 * Click handler that dismisses the referenced dialog first, then runs the supplied action, then
 * logs one fixed analytics event whatever action was passed.
 */
package app.home.connect

import android.view.View
import app.analytics2.AnalyticsManager
import app.dialogs.SimpleDialog
import kotlin.jvm.internal.Ref

internal class DismissThenRunAndLogClickListener(
    private val dialogRef: Ref.ObjectRef<SimpleDialog>,
    private val action: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialogRef.element?.dismiss()
        action.invoke()
        AnalyticsManager.getInstance().trackAction("notime_video_0_click_smart")
    }
}
