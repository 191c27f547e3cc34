/*
 * After a one-second suspend, logs the flag and posts the connect VPN event on the event bus when
 * it is true, or the stop VPN event otherwise.
 */
package app.home.connect

import app.ads.ConnectAdManager
import app.receiver.EventBus

suspend fun broadcastVpn(isRespond: Boolean)
{
    kotlinx.coroutines.delay(1000)
    (ConnectAdManager.logMessage("ResultActivity 发送任务执行广播 $isRespond"))
    when(isRespond) {
        true -> EventBus.post("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
        else -> EventBus.post("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
    }
}
