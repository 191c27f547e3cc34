/*
 * A callback contract with no defaults, so every implementer must handle each event, and a state
 * change may carry a null message.
 */
package app.binder

import com.proxy.core.aidl.IVpnService
import com.proxy.core.bg.BaseService

/**
 * What the VPN service connection reports to its owner.
 */
interface ConnectionListener {
    fun onServiceConnected(service: IVpnService)

    fun onStateChanged(state: BaseService.State, message: String?)

    fun notifyRemainTime(remainTime: Long)

    fun logRemainVideo0Show()

    fun logRemainVideo15Show()
}
