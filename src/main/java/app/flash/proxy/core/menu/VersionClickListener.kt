/*
 * Ignores which view was tapped and starts LogActivity with an explicit intent from the menu
 * activity on every click.
 */
package app.flash.proxy.core.menu

import android.content.Intent
import android.view.View
import com.proxy.flash.vpn.slide.MenuActivity
import com.proxy.flash.vpn.slide.log.LogActivity

/** A tap on the version label opens the log screen, which has no other way in. */
class VersionClickListener(private val activity: MenuActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity, LogActivity::class.java))
    }
}
