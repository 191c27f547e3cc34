/*
 * After a two-second pause, waits up to three more one-second steps for a connect ad, then skips
 * to the result screen.
 */
package app.ads

import kotlinx.coroutines.delay

/**
 * 协程等待断开连接广告
 */
internal suspend fun ConnectAdManager.waitForDisconnectAd() {
    delay(2000L)
    if (connectAd != null) skipToResult(false)
    var customTime = 1
    if (customTime > 3) {
        skipToResult(false)
        return
    }
    while (true) {
        delay(1000L)
        if (connectAd != null || resultAdPending) {
            ConnectAdManager.logMessage("showDisconnectFullscreenAd 断开连接的全屏广告 ${customTime}s直接跳转到结果界面")
            // Setting 4 exceeds the limit of 3 and ends the loop.
            customTime = 4
        } else {
            customTime++
        }
        if (customTime > 3) break
    }
    skipToResult(false)
}
