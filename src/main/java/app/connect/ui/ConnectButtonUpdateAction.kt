/*
 * Wraps a deferred call that passes a fixed service state and connected flag to the button's
 * setStateWhenReady.
 */
package app.connect.ui

import com.proxy.core.bg.BaseService
import com.proxy.flash.vpn.home.view.ConnectButton

internal class ConnectButtonUpdateAction(
    private val button: ConnectButton,
    private val state: BaseService.State,
    private val connected: Boolean
) : () -> Unit {
    override fun invoke() {
        button.setStateWhenReady(state, connected)
    }
}
