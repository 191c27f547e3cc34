/*
 * Builds the notification's PendingIntent, which brings an existing instance of the given activity
 * forward with a notification action and request code 0.
 */
package app.config

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

internal class MainActivityPendingIntentFactory(private val mainActivity: KClass<*>) : (Context) -> PendingIntent {
    override fun invoke(context: Context) = PendingIntent.getActivity(context, 0, Intent(context, mainActivity.java).apply {
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        action = "ufovpn.free.unblock.proxy.vpn.notification"
    }, 0)
}
