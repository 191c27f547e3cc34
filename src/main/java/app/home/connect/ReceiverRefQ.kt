/*
 * Adapts the presenter's onReceive to a (Context, Intent) function and passes both arguments
 * straight through.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

class ReceiverRefQ(private val presenter: HomePresenter): (Context, Intent)->Unit {
    override operator fun invoke(context: Context, intent: Intent) { presenter.onReceive(context, intent) }
}
