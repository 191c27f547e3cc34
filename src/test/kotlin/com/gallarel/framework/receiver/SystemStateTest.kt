package com.gallarel.framework.receiver

import android.content.Intent
import android.os.Looper
import app.receiver.EventBus
import app.remoteconfig.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemStateTest {
    @Test
    fun systemBroadcastReachesTheBusThroughStateReceiver() {
        val seen = ArrayList<String>()
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION__SYSTEM_STATE_CHANGED") { _, intent -> seen.add(intent.action!!) }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, seen.size)
    }

    @Test
    fun remoteConfigDefaultsGiveTheCountdown() {
        assertEquals(12000L, RemoteConfigManager.getInstance().remoteConfig.getLong("countdown_time"))
    }
}
