/*
 * Forwards context and intent to the presenter's onReceive, giving it a function-typed (Context,
 * Intent) shape.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

class ReceiverRefU(private val presenter: HomePresenter): (Context, Intent)->Unit {
    override operator fun invoke(context: Context, intent: Intent) { presenter.onReceive(context, intent) }
}
