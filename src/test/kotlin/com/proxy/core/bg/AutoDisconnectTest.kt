package com.proxy.core.bg

import android.content.Intent
import android.os.Looper
import app.config.ProfileData
import app.config.VpnController
import backend.StandIn
import org.junit.Assert.assertEquals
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
class AutoDisconnectTest {
    private fun runUntil(service: VpnService, state: BaseService.State) {
        val end = System.currentTimeMillis() + 30_000
        while (service.data.state != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(state, service.data.state)
    }

    @Test
    fun connectionEndsWhenTheTimeTheMainScreenAskedForIsUp() {
        StandIn.start()
        VpnController.saveProfile(ProfileData().apply {
            name = "us-nyc"; host = "127.0.0.2"; remotePort = 18388; password = "stand-in-secret"
        })
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(VpnService::class.java).create().get()
        // the binding as VpnConnection makes it, with the main screen's auto-disconnect time
        service.onBind(Intent(app, VpnService::class.java).setAction("com.github.shadowsocks.SERVICE").putExtra("auto_disconnect", 60_000L))
        service.onStartCommand(Intent(app, VpnService::class.java), 0, 1)
        runUntil(service, BaseService.State.Connected)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(BaseService.State.Connected, service.data.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runUntil(service, BaseService.State.Stopped)
    }
}
