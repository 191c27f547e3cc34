/*
 * An action run with the presenter that connects to the main activity's cityProfile as read at
 * that moment, passing on the retry flag and entrance given at construction.
 */
package app.home.connect

import com.proxy.flash.vpn.home.ui.MainActivity

class ConnectServerLambda(
    private val mainActivity: MainActivity,
    private val retry: Boolean,
    private val entrance: String
) : (HomePresenter)->Unit {
    /**
     * Connects to the main screen's server.
     */
    override operator fun invoke(presenter: HomePresenter) {
        presenter.connectToServer(
            serverInfo = mainActivity.cityProfile,
            retry = retry,
            entrance = entrance
        )
    }
}
