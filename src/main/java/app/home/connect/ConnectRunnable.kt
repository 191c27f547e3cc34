/*
 * Captures the arguments of a connect attempt. When run, it passes them unchanged to the
 * presenter's onConnectError.
 */
package app.home.connect

internal final class ConnectRunnable(
    private val presenter: HomePresenter,
    private val ipCount: Int,
    private val smartConnect: Boolean,
    private val forceConnect: Boolean,
    private val actionName: String,
    private val serverTag: String,
    private val startTime: Long
) : () -> Unit {

    override fun invoke() {
        presenter.onConnectError(this.ipCount, this.smartConnect, this.forceConnect, this.actionName, this.serverTag, this.startTime)
    }
}
