package app.account2

import app.config2.ProfileConfig
import app.delegate.ApiEndpoints
import app.util.DebugLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class StatisticFinishHandler(
    val onFinished: UserStateCallback
) : (Boolean) -> Unit {
    override fun invoke(hasDomain: Boolean) {
        DebugLog.log("StatisticFilter", "-done- " + ApiEndpoints.instance.host + " --")
        GlobalScope.launch {
            ClearUserState()
            // The ad config comes from the backend domain just chosen; nothing else fetches it.
            FetchAdConfig()()
        }
        // Runs independently of the coroutine above; nothing orders the two.
        GlobalScope.launch {
            val storedToken = ProfileConfig.getInstance().token
            // Null and empty tokens both count as missing.
            if (storedToken.isNullOrEmpty()) {
                // No stored token: request one and load the settings directly
                DomainUtils.instance.requestToken()
                FetchDetailsList().invoke(); onFinished(true)
            } else {
                // A stored token is verified instead of requesting a new one; the settings and server list still load.
                uploadTaskLauncher()
                DomainUtils.instance.verifyToken(storedToken, ActionGate(this@StatisticFinishHandler, this))
            }
        }
    }
}
