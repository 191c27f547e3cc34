/*
 * Routes a click to the activity's back handling, so the button and the system back key act alike.
 */
package app.vpn.base.core.callbacks

import android.app.Activity
import android.view.View

/** The title bar's back button: the same as pressing back. */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
