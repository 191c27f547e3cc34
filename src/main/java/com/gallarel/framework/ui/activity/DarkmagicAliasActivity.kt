/*
 * An AliasActivity subclass that listens on the event bus for two exit actions and a language
 * change. It finishes itself on either exit action and recreates itself on a language change. It
 * subscribes after super.onCreate and unsubscribes after super.onDestroy, without a delegate.
 */
package com.gallarel.framework.ui.activity

import android.app.AliasActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.receiver.EventBus

open class DarkmagicAliasActivity : AliasActivity() {

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three actions registered here are the ones that onReceive matches. Each registration
        // has a matching unregister call in onDestroy.
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_EXIT", ::onReceive)
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_EXIT", ::onReceive)
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
    }


    private fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.example.android.framework.message.event.ACTION_ACTIVITY_EXIT" -> onExit()
            "com.example.android.framework.message.event.ACTION_EXIT" -> onExit()
            "com.example.android.framework.message.event.ACTION_LANGUAGE_CHANGED" -> recreate()
        }
    }

    /**
     * Both exit actions call this method. Subclasses can override it to do more than finish.
     */
    open fun onExit() {
        finish()
    }
}
