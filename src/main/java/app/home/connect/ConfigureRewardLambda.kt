/*
 * Stateless singleton callback that starts a 600 reward countdown on the given presenter.
 */
package app.home.connect

internal object ConfigureRewardLambda : (HomePresenter) -> Unit {
    override fun invoke(presenter: HomePresenter) {
        presenter.startRewardCountdown(600)
    }
}
