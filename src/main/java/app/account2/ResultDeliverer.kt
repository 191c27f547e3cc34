/*
 * Passes the loaded result and status flag to the wrapped callback; a null callback makes this a
 * no-op.
 */
package app.account2

import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo

internal fun UserStatusCallback.resultDeliverer(loadedData: ResultData<UserStatusInfo?>?, status: Boolean) {
    callback?.invoke(loadedData, status)
}
