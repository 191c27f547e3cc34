package app.home.connect

/**
 * Stateless singleton, so one shared instance serves every click.
 */
internal object ConfigureRewardLambda : (MainPresenter) -> Unit {
    override fun invoke(presenter: MainPresenter) {
        presenter.startRewardCountdown(600)
    }
}
