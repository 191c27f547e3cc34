/*
 * Ends in exactly one call to handler.callback per result. When the draw exceeds connect_bias
 * (default 100), null with code 10040 replaces the result and conn_random becomes -1 in
 * ProfileConfig and the counters; otherwise the pair and status code pass through unchanged.
 */
package app.connect.ping

import app.account2.GzipCacheFile
import app.config.ProfileData
import app.config2.ProfileConfig
import app.util.CoroutineResultUtil
import app.util.function.ErrorReporter
import app.vpn.service.ConfigManager
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo

/**
 * The connect_bias decision of AvailableListHandler, posted to the main thread when the result
 * arrives on another one: a draw above connect_bias rejects the selection with 10040.
 */
class ConnectResultAction(
    private val kind: Int,
    private val statusCode: Int,
    private val handler: AvailableListHandler,
    private val selectedPair: Pair<OptionInfo, ProfileData>?
) : Runnable {
    override fun run() {
        val connectBias = ProfileConfig.getInstance().getInt("connect_bias", 100)
        if (CoroutineResultUtil.randomInt(0, 100) > connectBias) {
            ProfileConfig.getInstance().setInt("conn_random", -1)
            // counters is dereferenced with !!, so a rejection before the counters exist throws a
            // NullPointerException.
            GzipCacheFile.counters!!.put("conn_random", -1)
            ErrorReporter.report("配置失败率为 $connectBias 判定失败", ConfigManager.testLogFile)
            handler.callback.invoke(null, 10040)
        } else {
            ErrorReporter.report("回调连接测速结果", ConfigManager.testLogFile)
            handler.callback.invoke(selectedPair, statusCode)
        }
    }
}
