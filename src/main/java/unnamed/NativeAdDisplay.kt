/*
 * Runs one of two ServerSpeedTestPresenter actions picked by mode. Modes 0 and 1 show a
 * dialog-position native ad in view, which must then be a View. Every other mode needs a
 * ServersActivity and starts speed tests with that activity's speed user state.
 */
package unnamed

import android.view.View
import app.location.ads.ServerSpeedTestPresenter
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.location.ui.ServersActivity

class NativeAdDisplay(
    private val mode: Int,
    private val view: Any,
) : (ServerSpeedTestPresenter) -> Unit {

    override fun invoke(presenter: ServerSpeedTestPresenter) {
        when (mode) {
            0, 1 -> presenter.showAd(
                view as View,
                AdPosition.DIALOG_NATIVE
            )
            else -> {
                val activity = view as ServersActivity
                presenter.startSpeedTests(ServersActivity.getSpeedUserState(activity))
            }
        }
    }
}
