/*
 * Acts as a boolean callback for the parent handler. On success it requests a token and handles a
 * true user status with the parent's finish action. On failure it fetches user info and handles
 * that result on GlobalScope with the same action.
 */
package app.account2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ActionGate(private val parent: StatisticFinishHandler, private val cs: CoroutineScope) : (Boolean) -> Unit {

    override fun invoke(responseSuccess: Boolean) {
        if (responseSuccess) {
            val cb = parent.onFinished.action
            DomainUtils.requestToken()
            DomainUtils.handleUserStatus(true, null, cb)
        } else {
            DomainUtils.fetchUserInfo { result, _ ->
                // cs has completed by the time the status arrives, and would cancel a child
                GlobalScope.launch {
                    DomainUtils.handleUserStatus(false, result as com.proxy.flash.vpn.connect.api.entity.ResultData<com.proxy.flash.vpn.connect.api.entity.UserStatusInfo>?, parent.onFinished.action)
                }
            }
        }
    }
}
