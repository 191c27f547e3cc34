package app.account2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActionGate(private val parent: TokenRefreshTask, private val cs: CoroutineScope) : (Boolean) -> Unit {

    /**
     * On success, the token request comes before the status handling. On failure, the status is
     * handled in cs after the upgrade check returns.
     */
    override fun invoke(responseSuccess: Boolean) {
        if (responseSuccess) {
            val cb = parent.parent.action
            DomainUtils.requestToken()
            DomainUtils.handleUserStatus(true, null, cb)
        } else {
            DomainUtils.checkUpgrade { result, _ ->
                cs.launch {
                    DomainUtils.handleUserStatus(false, result, parent.parent.action)
                }
            }
        }
    }
}
