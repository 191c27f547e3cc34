/*
 * An Android service that keeps a map of child services and, in each of its lifecycle callbacks,
 * walks the map's values in ascending priority order. It subscribes to an exit action on the
 * shared event bus in onCreate, and the handler stops the service when that action arrives.
 * onDestroy drops the subscription, walks the children a last time and clears the map.
 */
package com.gallarel.framework.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import app.receiver.EventBus
import app.core.base.ChildService

internal class DarkmagicCoreService : Service() {

    companion object {

        /**
         * The map lives in the companion object, so every instance of this service shares it, and
         * it keeps its entries until onDestroy clears it.
         */
        private val childServices = HashMap<String, ChildService>()

    }

    /**
     * Returning null means clients cannot bind, so the service is reached only through start
     * requests.
     */
    override fun onBind(intent: Intent): Nothing? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // compareBy sorts lower priority values first, and sortedWith is stable, so children with
        // equal priority keep the HashMap's iteration order, which is unspecified.
        childServices.values.sortedWith(compareBy { it.priority }).forEach {}
    }

    override fun onCreate() {
        super.onCreate()

        childServices.values.sortedWith(compareBy { it.priority }).forEach {

        }

        // The exit action registered here is the one that handleExitIntent checks for before it
        // calls stopSelf.
        EventBus.instance.register("com.example.android.framework.message.event.ACTION_EXIT", ::handleExitIntent)
    }

    override fun onDestroy() {
        EventBus.instance.unregister("com.example.android.framework.message.event.ACTION_EXIT", ::handleExitIntent)
        childServices.values.sortedWith(compareBy { it.priority }).forEach {

        }
        // The map is cleared only after the final walk over the children, so that walk still sees
        // every entry.
        childServices.clear()
        super.onDestroy()

    }

    override fun onLowMemory() {
        childServices.values.sortedWith(compareBy { it.priority }).forEach {

        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        childServices.values.sortedWith(compareBy { it.priority }).forEach {

        }

        // START_STICKY asks the system to recreate the service after it has been killed. The
        // restart may pass a null intent, which is why the parameter is nullable.
        return Service.START_STICKY
    }

    override fun onTrimMemory(level: Int) {
        childServices.values.sortedWith(compareBy { it.priority }).forEach {

        }
    }

    /**
     * 处理退出消息
     */
    private fun handleExitIntent(context: Context, intent: Intent) {
        // Any action other than the exit action falls through the when and is ignored.
        when (intent.action) {
            "com.example.android.framework.message.event.ACTION_EXIT" -> stopSelf()
        }

    }
}
