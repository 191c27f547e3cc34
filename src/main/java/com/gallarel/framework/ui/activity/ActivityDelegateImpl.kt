/*
 * A lifecycle delegate for an activity. On create it tints the status bar with the primary dark
 * color and light text, and it subscribes to three event-bus actions. Either exit action finishes
 * the activity, and a language change recreates it. onDestroy removes the same three
 * subscriptions, so onCreate and onDestroy must be called as a pair. Subclasses can change the
 * status-bar hooks and onExit.
 */
package com.gallarel.framework.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.receiver.EventBus
import app.activity.receivers.BaseActivityDelegate

open class ActivityDelegateImpl(activity: Activity) : BaseActivityDelegate(activity) {

    override fun onCreate() {
        if (isCustomStatusBar()) {
            // isDarkText returns false here, so the status bar shows light icons over the dark
            // primary color.
            setStatusBarColor(getStatusBarColor(), isDarkText())
        }
        // All three actions go to the same onReceive, which tells them apart by the intent's
        // action.
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_EXIT", ::onReceive)
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
    }

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_EXIT", ::onReceive)
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
    }

    override fun isCustomStatusBar(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        // ContextCompat resolves the color resource against the activity on every API level.
        return ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    }

    override fun isDarkText(): Boolean {
        return false
    }


    private fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT" -> onExit()
            "com.example.android.framework.message.event.ACTION_EXIT" -> onExit()
            "com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED" -> activity.recreate()
        }
    }

    /**
     * The method is open so that subclasses can add work before or instead of finish. Both exit
     * actions end up here.
     */
    open fun onExit() {
        activity.finish()
    }

}
