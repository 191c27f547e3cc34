package app.ads

import app.config2.CommonConfigHolder
import kotlinx.coroutines.delay

/**
 * 协程等待连接广告
 */
internal suspend fun ConnectAdManager.waitForConnectAd() {
    loadConnectFullscreenAd()
    // Wait limit in seconds, default 8; a configured value below 1 skips waiting.
    val maxWait = CommonConfigHolder.instance.getInt("wait_connect_ad_time", 8)
    var customTime = 1
    if (customTime > maxWait) {
        showConnectResult()
        isTimeUp = true
        return
    }
    delay(1000L)
    while (true) {
        if (isCountdownFinished || isStarted) {
            if (connectAd != null || isResultAdLoading) {
                // Ad ready or loading: jump past maxWait so the loop ends now.
                customTime = maxWait + 1
                logMessage("showConnectFullscreenAd 等待${customTime}秒")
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
    isTimeUp = true
}
