/*
 * View action that sets the view to the Stopped state with fixed flags false and true.
 */
package app.home.connect

import com.proxy.core.bg.BaseService

internal class StopServiceAction(message: String) : Function1<MainView, Unit> {
    public override fun invoke(view: MainView) {
        view.updateState(BaseService.State.Stopped, false, true)
    }
}
