/*
 * Kinds 0 and 2 make the same call. For kind 1, arg is a BooleanRef, so its element is read when
 * invoke runs, not when the call is built.
 */
package unnamed

import app.home.connect.HomePresenter

/**
 * A call on the main screen's presenter: kinds 0 and 2 start a smart connection from [arg], kind 1
 * checks the network (and the upgrade and announcement) unless the gift dialog showed ([arg]).
 */
class PresenterCall(private val kind: Int, private val arg: Any) : (HomePresenter) -> Unit {
    override fun invoke(presenter: HomePresenter) {
        when (kind) {
            0, 2 -> presenter.startSmartConnect(arg as String)
            1 -> presenter.checkNetwork(!(arg as kotlin.jvm.internal.Ref.BooleanRef).element)
        }
    }
}
