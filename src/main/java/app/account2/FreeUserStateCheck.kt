/*
 * Keeps no state; each run calls DomainUtils.updateFcmTopic once, on the caller's thread.
 */
package app.account2

/**
 * After a user status update: keeps the push topic in step with the user's state.
 */
internal class FreeUserStateCheck {
    fun run() {
        DomainUtils.updateFcmTopic()
    }
}
