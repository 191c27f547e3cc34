/*
 * Starts FetchDetailsList and RefreshCache as two concurrent coroutines in the receiving scope.
 */
package app.account2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.uploadTaskLauncher() {
    launch { FetchDetailsList()() }
    launch { RefreshCache()() }
}
