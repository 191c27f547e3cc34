/*
 * Wraps the presenter so a (Context, Intent) callback reaches its onReceive with the same
 * arguments.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

class ReceiverRefT(private val presenter: HomePresenter): (Context, Intent)->Unit {
    override operator fun invoke(context: Context, intent: Intent) { presenter.onReceive(context, intent) }
}
