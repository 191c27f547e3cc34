/*
 * Cancelling the coroutine during delay skips the fetch. A status code of 0 reports true, and any
 * other code reports false.
 */
package app.account2

import kotlinx.coroutines.delay

/**
 * After [delayMillis]: refreshes the user status and reports whether the backend answered.
 */
internal class ScheduledCheckTask(private val delayMillis: Long, private val callback: ((Boolean) -> Unit)?) {
    suspend fun run() {
        delay(delayMillis)
        DomainUtils.fetchUserStatus { code, _, _ -> callback?.invoke(code == 0) }
    }
}
