/*
 * One listener serves both tip buttons, dispatching on the view id; a null view or any other id
 * does nothing, and the store page is the activity's own package.
 */
package app.flash.proxy.core.menu

import android.view.View
import app.support.device.DeviceInfo
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.slide.MenuActivity

/** The upgrade tip's buttons: upgrade opens the store page, close hides the tip. */
class UpgradeClickListener(private val activity: MenuActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_upgrade -> DeviceInfo.openPlayStore(activity.packageName)
            R.id.upgrade_close -> activity.viewStack.hideTopVisible()
        }
    }
}
