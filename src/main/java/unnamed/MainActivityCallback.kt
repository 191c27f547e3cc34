/*
 * Starts a server connection on the given HomePresenter, using the city profile from the
 * MainActivity target and passing extra as the entrance.
 */
package unnamed

import app.config.VpnController
import app.home.connect.HomePresenter
import com.proxy.flash.vpn.home.ui.MainActivity

class MainActivityCallback(
        private val kind: Int,
        private val target: Any,
        private val extra: String) : (HomePresenter) -> Unit {

    override fun invoke(presenter: HomePresenter) {
        when (kind) {
            // The retry argument stays at its default.
            START_CONNECT -> presenter.connectToServer((target as MainActivity).cityProfile, entrance = extra)
            // The current connection state from VpnController goes in as the second argument.
            CONNECT_TO_SERVER -> presenter.connectToServer((target as MainActivity).cityProfile, VpnController.instance.isConnected, extra)
        }
    }

    companion object {

        /**
         * With only 0 and 1 defined, any other kind does nothing.
         */
        private val START_CONNECT = 0
        private val CONNECT_TO_SERVER = 1
    }
}
