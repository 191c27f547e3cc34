/*
 * Runnable that shows the feedback screen's connection-failed tip when it runs, but does nothing
 * once that screen is finishing or destroyed.
 */
package com.vpn.client.app.callbacks

import com.proxy.flash.vpn.slide.FeedbackActivity

/**
 * Posted 5 s after the feedback screen opens; unless a submit or the screen's end removes it
 * first, it shows the connection-failed tip with the contact address.
 */
class ConnectTimeoutTask(private val activity: FeedbackActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.showErrorTip(activity.connectFailedState)
    }
}
