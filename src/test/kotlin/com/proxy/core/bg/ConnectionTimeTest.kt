/*
 * Drives a real VpnService under Robolectric to check its two time limits, with the tun device
 * replaced by ShadowTunBuilder and the backend by StandIn. connect() saves a profile, binds the
 * service with an auto_disconnect extra, starts it, and polls until it is Connected. The tests
 * then advance the paused main looper's clock. One checks that the service stops when the bound
 * time runs out. The other checks that the reward countdown calls back once per second and then
 * elapses.
 */
package com.proxy.core.bg

import android.content.Intent
import android.os.Looper
import app.config.ConfigStore
import app.config.ProfileData
import app.config.VpnController
import backend.StandIn
import com.proxy.core.aidl.IVpnServiceCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
/** The time limits of a connection: the main screen's auto-disconnect time, and the reward time. */
class ConnectionTimeTest {
    private fun runUntil(service: VpnService, state: BaseService.State) {
        val end = System.currentTimeMillis() + 30_000
        // Alternates fake main-looper time with real sleeps because connection work also runs on
        // other threads. It gives up after 30 real seconds and lets the assertion report the state
        // reached.
        while (service.data.state != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(state, service.data.state)
    }

    /** A connected service, bound as VpnConnection binds it, with the given auto-disconnect time. */
    private fun connect(autoDisconnectMillis: Long): VpnService {
        StandIn.start()
        VpnController.saveProfile(ProfileData().apply {
            name = "us-nyc"; host = "127.0.0.2"; remotePort = 18388; password = "stand-in-secret"
        })
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(VpnService::class.java).create().get()
        // The bind comes first and carries the auto_disconnect extra; the start command that
        // follows carries no extras.
        service.onBind(Intent(app, VpnService::class.java).setAction("com.github.shadowsocks.SERVICE").putExtra("auto_disconnect", autoDisconnectMillis))
        service.onStartCommand(Intent(app, VpnService::class.java), 0, 1)
        runUntil(service, BaseService.State.Connected)
        return service
    }

    @Test
    fun connectionEndsWhenTheTimeTheMainScreenAskedForIsUp() {
        val service = connect(60_000L)

        // At 59 of the 60 looper seconds the service is still connected. The last second starts
        // the stop, which runUntil then waits for while other threads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(BaseService.State.Connected, service.data.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runUntil(service, BaseService.State.Stopped)
    }

    @Test
    fun rewardTimeCountsDownEachSecondThenElapses() {
        val service = connect(0L)
        // With a retry count of 3, the expected ticks are 3000, 2000, 1000 and 0, one per looper
        // second. Five seconds of looper time covers all four ticks and the elapse.
        ConfigStore.instance.setRetryCount(3)
        val ticks = ArrayList<Long>()
        var elapsed = false
        service.data.binder.registerCallback(object : IVpnServiceCallback.Stub() {
            override fun rewardTimeTick(aimed: Long, quantum: Long) { ticks.add(aimed) }
            override fun rewardTimeElapses() { elapsed = true }
            override fun stateChanged(state: Int, profileName: String?) {}
        })
        service.data.binder.onUseRewardTime(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(3000L, 2000L, 1000L, 0L), ticks)
        assertTrue(elapsed)
    }
}
