/*
 * Suspending wrapper that delegates to DomainUtils.refreshServerList.
 */
package app.account2

class RefreshCache {
    suspend operator fun invoke() {
        DomainUtils.refreshServerList()
    }
}
