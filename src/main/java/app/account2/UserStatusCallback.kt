/*
 * Wraps an optional status callback: each invocation posts the result to the main dispatcher
 * through resultDeliverer, then calls checkFreeUserState.
 */
package app.account2

import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UserStatusCallback(val callback:((ResultData<UserStatusInfo?>?, Boolean) -> Unit)?) : (ResultData<UserStatusInfo?>?, Boolean) -> Unit {
    override fun invoke(loadedData: ResultData<UserStatusInfo?>?,  status: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            resultDeliverer(loadedData, status)
        }
        // Runs on the caller's thread without waiting, so it can run before the main-thread
        // delivery.
        DomainUtils.instance.checkFreeUserState()
    }
}
