/*
 * When vpnConnecting is false, loads the fullscreen ad and launches the disconnect ad wait in this
 * scope; otherwise calls VpnController.broadcastStatus after one second.
 */
package app.ads

import app.config.VpnController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 断开连接流程
 */
internal suspend fun CoroutineScope.startDisconnectFlow(manager: ConnectAdManager) {
    val isConnected = manager.vpnConnecting
    if (!isConnected) {
        manager.loadConnectFullscreenAd()
        launch { manager.waitForDisconnectAd() }
    } else {
        delay(1000L)
        VpnController.broadcastStatus()
    }
}
