/*
 * Wraps a HomePresenter as a two-argument Kotlin function, so it can be handed to code that
 * expects a (Context, Intent) callback.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

/**
 * Forwards every broadcast unchanged to HomePresenter.onReceive.
 */
class HomePresenterReceiver(private val receiver: HomePresenter) : Function2<Context, Intent, Unit> {
    override operator fun invoke(context: Context, intent: Intent) {
        receiver.onReceive(context, intent)
    }
}
