package com.gallarel.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.receiver.EventBus

class StateReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        // Every listed action posts the same state-changed event; the action itself is not passed
        // on. A network state change is also posted as the network event that screens follow.
        if (intent!=null && actions.contains(intent.action)) {
            EventBus.instance.post("com.darkmagic.android.framework.message.event.ACTION__SYSTEM_STATE_CHANGED")
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                EventBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_network_state_changed")
            }
        }
    }

    companion object{
        @JvmField
        val actions = ArrayList<String>().apply {
            add(Intent.ACTION_BOOT_COMPLETED)
            add(Intent.ACTION_MEDIA_MOUNTED)
            add(Intent.ACTION_BATTERY_CHANGED)
            add(Intent.ACTION_POWER_CONNECTED)
            add(Intent.ACTION_POWER_DISCONNECTED)
            add(Intent.ACTION_USER_PRESENT)
            add(Intent.ACTION_ANSWER)


            add("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
            add("android.bluetooth.adapter.action.STATE_CHANGED")

            add("android.net.wifi.WIFI_STATE_CHANGED"); //wifi状态变化
            add("android.net.wifi.STATE_CHANGE"); //wifi连接状态变化
            add("android.net.conn.CONNECTIVITY_CHANGE"); //网络状态变化

            add("android.intent.action.ANY_DATA_STAT")
        }
    }
}
