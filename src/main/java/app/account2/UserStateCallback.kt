/*
 * Fetches the user info, then hands the failure flag and the body, cast to ResultData of
 * UserStatusInfo, to handleUserStatus, which reports through action.
 */
package app.account2

/**
 * The last step of the start-up user check: once the backend domain and token are settled, loads
 * the user status and reports the account tip that it calls for (0 for none).
 */
internal class UserStateCallback(val action: (Int) -> Unit) : (Boolean) -> Unit {
    override fun invoke(hasDomain: Boolean) {
        DomainUtils.fetchUserInfo { body, failed ->
            @Suppress("UNCHECKED_CAST")
            DomainUtils.handleUserStatus(failed, body as com.proxy.flash.vpn.connect.api.entity.ResultData<com.proxy.flash.vpn.connect.api.entity.UserStatusInfo>?, action)
        }
    }
}
