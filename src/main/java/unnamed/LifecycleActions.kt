/*
 * Wraps a ServersView callback in one object whose integer mode picks the step it runs. The
 * companion holds one shared instance for each of modes 0, 1 and 2, and any other mode does
 * nothing.
 */
package unnamed

import app.location.ads.ServersView

class LifecycleActions(private val mode: Int) : (ServersView) -> Unit {
    override fun invoke(view: ServersView) {
        when (mode) {
            0 -> view.showServers()
            2 -> view.showEmpty()
            1 -> {
                view.hideLoading()
                view.refresh()
            }
        }
    }

    companion object {
        val speedUpdated = LifecycleActions(0)
        val listLoaded = LifecycleActions(1)
        val loadFailed = LifecycleActions(2)
    }
}
