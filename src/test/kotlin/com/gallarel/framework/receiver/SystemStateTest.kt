/*
 * Checks three framework start-up behaviours under Robolectric. A system power broadcast is
 * relayed to EventBus as a system-state event. The core service is the first service the
 * application starts, and it stops itself when EXIT is posted on the bus. The remote config
 * defaults supply countdown_time.
 */
package com.gallarel.framework.receiver

import android.content.Intent
import android.os.Looper
import app.receiver.EventBus
import com.gallarel.framework.services.DarkmagicCoreService
import app.remoteconfig.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // Broadcast delivery is queued on the paused main looper. Idling runs it, so the receiver
        // and the bus listener fire before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, seen.size)
    }

    @Test
    fun coreServiceStartsWithTheAppAndStopsItselfOnExit() {
        // nextStartedService only returns the intent the app recorded at start. Robolectric does
        // not create the service, so the test builds it from that intent and runs its start
        // command.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(DarkmagicCoreService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(DarkmagicCoreService::class.java, started).create().startCommand(0, 1).get()
        EventBus.post("com.example.android.framework.message.event.ACTION_EXIT")
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun remoteConfigDefaultsGiveTheCountdown() {
        // The value comes from the defaults alone; no remote fetch is made in this test.
        assertEquals(12000L, RemoteConfigManager.getInstance().remoteConfig.getLong("countdown_time"))
    }
}
