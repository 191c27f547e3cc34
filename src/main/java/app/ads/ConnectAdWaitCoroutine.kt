/*
 * Loads the connect fullscreen ad, then waits in one-second steps until a pending result has an ad
 * ready or the configured limit passes. After that it shows the connect result and sets prepared.
 */
package app.ads

import app.config2.MainConfig
import kotlinx.coroutines.delay

/**
 * 协程等待连接广告
 */
internal suspend fun ConnectAdManager.waitForConnectAd() {
    loadConnectFullscreenAd()
    val maxWait = MainConfig.getInstance().getInt("wait_connect_ad_time", 8)
    var customTime = 1
    // A configured limit below 1 skips waiting entirely.
    if (customTime > maxWait) {
        showConnectResult()
        prepared = true
        return
    }
    delay(1000L)
    while (true) {
        if (connectResultPending || stopResultPending) {
            if (connectAd != null || resultAdPending) {
                // Jumping past the limit ends the wait at the next check.
                customTime = maxWait + 1
                ConnectAdManager.logMessage("showConnectFullscreenAd 等待${customTime}秒")
            } else {
                customTime++
            }
        } else {
            customTime++
        }
        if (customTime > maxWait) break
        delay(1000L)
    }
    showConnectResult()
    prepared = true
}
