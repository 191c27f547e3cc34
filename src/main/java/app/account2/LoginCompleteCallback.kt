/*
 * Forwards the owner's callback with the type plus the current contents of the info and flag Ref
 * holders, read only when invoked, ignoring the DomainUtils argument.
 */
package app.account2

import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import kotlin.jvm.internal.Ref

internal class LoginCompleteCallback(
    private val owner: UserStatusRequest,
    private val type: Int,
    private val info: Ref.ObjectRef<UserStatusInfo>,
    private val flag: Ref.BooleanRef
) : (DomainUtils) -> Unit {
    override fun invoke(domainUtils: DomainUtils) {
        owner.callback(type, info.element, flag.element)
    }
}
