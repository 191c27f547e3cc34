/*
 * View action that hides the notice and shows the captured connection state as reward progress.
 */
package app.home.connect

internal class ServiceStateAction(private val connectionState: Int) : Function1<MainView, Unit> {
    override fun invoke(view: MainView) {
        view.hideNotice()
        view.setRewardProgress(this.connectionState)
    }
}
