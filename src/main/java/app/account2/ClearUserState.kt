package app.account2

/**
 * Calls DomainUtils.clearLoginState and holds no state of its own.
 */
class ClearUserState {
    fun run() {
        DomainUtils.clearLoginState()
    }

}
