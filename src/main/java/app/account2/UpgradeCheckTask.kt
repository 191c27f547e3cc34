/*
 * Runs inside an Anko background task and makes a blocking GET to the update URL.
 */
package app.account2

import app.delegate.ApiEndpoints
import app.support.device.ResultParameterizedType
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Asks the backend whether this version is the newest, and reports (answered, up to date, the
 * upgrade info) on the main thread.
 */
internal class UpgradeCheckTask(
    private val action: (Boolean, Boolean, UpgradeInfo?) -> Unit
) : (AnkoAsyncContext<DomainUtils>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<DomainUtils>) {
        val result = DomainHttpClient.instance.getSync(ApiEndpoints.instance.updateUrl, DomainUtils.buildRequestHeaders())
        // info is null when the request failed, the body did not parse, or the body held no
        // result. In those cases action gets (false, false, null).
        val info: UpgradeInfo? = if (result.isSuccessful) {
            try {
                Gson().fromJson<ResultData<UpgradeInfo>>(result.message, ResultParameterizedType(UpgradeInfo::class.java))?.result
            } catch (e: Exception) {
                null
            }
        } else null
        // Example: a parsed result whose newest is null gives (true, false, info).
        ctx.uiThread { action(info != null, info?.newest ?: false, info) }
    }
}
