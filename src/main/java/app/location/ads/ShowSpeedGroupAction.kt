/*
 * Makes the speed view group visible on the servers screen, then hands the presenter to
 * SpeedTestResultLambda to start a new speed test.
 */
package app.location.ads

import android.view.View
import androidx.constraintlayout.widget.Group
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.location.ui.ServersActivity

class ShowSpeedGroupAction(val activity: ServersActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<Group>(R.id.group_speed).visibility = View.VISIBLE
        activity.runWithPresenter(SpeedTestResultLambda(this))
    }
}
