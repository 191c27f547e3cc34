/*
 * Lets a (Context, Intent) caller reach the presenter's onReceive, passing both arguments through
 * as given.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

class ReceiverRefV(private val presenter: HomePresenter): (Context, Intent)->Unit {
    override operator fun invoke(context: Context, intent: Intent) { presenter.onReceive(context, intent) }
}
