/*
 * Builds a PendingIntent that brings the given activity forward with the LOAD_AD action and passes
 * the two flags as the is_run_out and is_not_enough extras.
 */
package app.config

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

internal class RewardAdPendingIntentFactory(private val mainActivity: KClass<*>) : (Context, Boolean, Boolean) -> PendingIntent {
    /**
     * Request code 0 with a fixed component and action makes every call resolve to the same
     * PendingIntent, so only one pair of flags is live at a time.
     */
    override fun invoke(context: Context, isRunOut: Boolean, isNotEnough: Boolean) = PendingIntent.getActivity(context, 0, Intent(context, mainActivity.java).apply {
        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        action = "ufovpn.free.unblock.proxy.vpn.LOAD_AD"
        putExtra("is_run_out", isRunOut)
        putExtra("is_not_enough", isNotEnough)
        // FLAG_UPDATE_CURRENT puts this call's extras on an existing PendingIntent.
    }, PendingIntent.FLAG_UPDATE_CURRENT)
}
