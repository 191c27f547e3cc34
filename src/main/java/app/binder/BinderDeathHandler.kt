/*
 * When invoked, it disconnects the presenter's service connection from its activity, then connects
 * again with the presenter's auto-disconnect time and the presenter itself.
 */
package app.binder

import app.home.connect.HomePresenter

// Reconnects the service after its binder has died.
internal class BinderDeathHandler(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        presenter.serviceConnection.disconnect(presenter.activity)

        presenter.serviceConnection.connect(
            presenter.activity,
            presenter.getAutoDisconnectMillis(),
            presenter
        )
    }
}
