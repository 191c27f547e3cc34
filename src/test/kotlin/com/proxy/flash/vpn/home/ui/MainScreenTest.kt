package com.proxy.flash.vpn.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.VpnController
import app.config2.ProfileConfig
import app.delegate.ApiEndpoints
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.core.bg.ServiceHost
import com.proxy.core.bg.ShadowTunBuilder
import com.proxy.core.bg.VpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** The main job: connect through the backend, the server test, the result screen and the VPN service, then disconnect. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: VpnService
    private lateinit var activity: MainActivity

    /** Plays the host: opens the activities the app starts and hands the service its start commands. */
    private fun runUntil(condition: () -> Boolean): Intent? {
        var result: Intent? = null
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ResultActivity::class.java.name }?.let {
                result = it
                Robolectric.buildActivity(ResultActivity::class.java, it).setup()
            }
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == VpnService::class.java.name }
                .forEach { service.onStartCommand(it, 0, 1) }
        }
        assertTrue("${stateText()} ${VpnController.state} stop=${VpnController.stopRequested.get()} host=${ApiEndpoints.host}", condition())
        return result
    }

    private fun stateText() = activity.findViewById<TextView>(R.id.tv_state).text.toString()

    @Test
    fun connectThenDisconnect() {
        val reports = java.io.File(StandIn.start().dir, "reports")
        val started = System.currentTimeMillis() - 1000
        service = ServiceHost.bindVpnService()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(activity.getString(R.string.vpn_is_off), stateText())

        activity.findViewById<View>(R.id.btn_connect).performClick()
        val consent = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        val connected = runUntil { stateText() == activity.getString(R.string.vpn_is_on) }
        assertTrue(connected!!.getBooleanExtra("key_result_type", false))

        activity.findViewById<View>(R.id.btn_connect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.btn_i_confirm).performClick()
        val stopped = runUntil { stateText() == activity.getString(R.string.vpn_is_off) }
        assertFalse(stopped!!.getBooleanExtra("key_result_type", true))

        // the connection's heartbeat stats go out with its usage report
        val end = System.currentTimeMillis() + 20_000
        fun usage() = reports.listFiles()?.firstOrNull { it.lastModified() >= started && it.name.endsWith("ss_use") && "\"ss_ip\":\"127.0.0." in it.readText() }
        while (usage() == null && System.currentTimeMillis() < end) Thread.sleep(100)
        assertFalse(usage()!!.readText().contains("\"used_ts\":0,"))
    }

    @Test
    fun aServerTestThatRejectsEveryServerEndsWithTheBusyDialogWhoseRetryConnectsAgain() {
        StandIn.start()
        service = ServiceHost.bindVpnService()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ProfileConfig.getInstance().setInt("connect_bias", -1)
        activity.findViewById<View>(R.id.btn_connect).performClick()
        val consent = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)

        fun busy() = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.tv_title)?.text == activity.getString(R.string.server_full) }
        runUntil { busy().size == 1 && stateText() == activity.getString(R.string.vpn_is_off) }
        assertEquals(activity.getString(R.string.server_busy_later), busy()[0].findViewById<TextView>(R.id.tv_detail).text.toString())
        busy()[0].findViewById<View>(R.id.btn_i_confirm).performClick()
        runUntil { busy().size == 2 }
    }
}
