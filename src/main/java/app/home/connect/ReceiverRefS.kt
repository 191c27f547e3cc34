/*
 * Function object that forwards each received context and intent unchanged to the presenter's
 * onReceive.
 */
package app.home.connect

import android.content.Context
import android.content.Intent

class ReceiverRefS(private val presenter: HomePresenter): (Context, Intent)->Unit {
    override operator fun invoke(context: Context, intent: Intent) { presenter.onReceive(context, intent) }
}
