/*
 * Each constant is a view action that HomePresenter posts with postEvent, and the same lambda is
 * reused for every post. Several share an effect: SMART_CONNECT and START_CONNECT both show
 * Connecting, and RELOGIN and PANEL_CONFIG both reset the view. STATE_CHANGED reads
 * VpnController.state when it runs, not when posted, so it shows the latest state.
 */
package app.home.connect

import app.config.VpnController
import com.proxy.core.bg.BaseService

/**
 * What the main screen shows for each step of a connection, as posted by [HomePresenter].
 */
internal object ConnectEvent {
    val STOPPING: (MainView) -> Unit = { it.updateState(BaseService.State.Stopping, false, true) }
    val DETACH: (MainView) -> Unit = { it.setLoading(false) }
    val CONNECTED: (MainView) -> Unit = { it.updateState(BaseService.State.Connected, false, true) }
    val SMART_CONNECT: (MainView) -> Unit = { it.updateState(BaseService.State.Connecting, false, true) }
    val START_CONNECT: (MainView) -> Unit = { it.updateState(BaseService.State.Connecting, false, true) }
    val STATE_CHANGED: (MainView) -> Unit = { it.updateState(VpnController.state, false, true) }
    val RELOGIN: (MainView) -> Unit = { it.reset() }
    val PANEL_CONFIG: (MainView) -> Unit = { it.reset() }
    val BLOCKED: (MainView) -> Unit = { it.showNotice() }
    val INCENTIVE_DISABLED: (MainView) -> Unit = { it.setPendingAd(null) }
    val CONNECT_END: (MainView) -> Unit = { it.hideLoading() }
    val PREMIUM_BLOCKED: (MainView) -> Unit = { it.clearState() }
    val LIMIT_REACHED: (MainView) -> Unit = { it.setButtonEnabled(false) }
}
