package app.home.connect

import com.proxy.flash.vpn.home.ui.MainActivity

class ActivityCallLambda(
    private val mainActivity: MainActivity,
    private val buttonState: Boolean,
    private val triggerType: String
) : (HomePresenter)->Unit {
    /**
     * triggerType is passed as is to the useLastUsedServer parameter.
     */
    override operator fun invoke(presenter: HomePresenter) {
        presenter.connectToServer(
            serverInfo = mainActivity.cityProfile,
            retry = buttonState,
            entrance = triggerType
        )
    }
}
