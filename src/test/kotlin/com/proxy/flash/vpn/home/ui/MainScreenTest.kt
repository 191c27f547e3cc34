package com.proxy.flash.vpn.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.ConfigStore
import app.config.VpnController
import androidx.recyclerview.widget.RecyclerView
import com.proxy.core.bg.BaseService
import com.proxy.flash.vpn.location.ui.ServersActivity
import app.vpn.service.ConfigManager
import app.config2.MainConfig
import app.config3.MainConfig as DeviceConfig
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
    /**
     * service and activity are set by openMainScreen, which every test calls first; runUntil and
     * stateText depend on them.
     */
    private lateinit var service: VpnService
    private lateinit var activity: MainActivity

    /** Plays the host: opens the activities the app starts and hands the service its start commands. */
    private fun runUntil(condition: () -> Boolean): Intent? {
        var result: Intent? = null
        // Waits up to 60 real seconds, moving the main looper 200 ms of its time per round.
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            // Only a ResultActivity start is opened and remembered. Any other started activity is
            // taken off the queue and dropped.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ResultActivity::class.java.name }?.let {
                result = it
                Robolectric.buildActivity(ResultActivity::class.java, it).setup()
            }
            // generateSequence stops at the first null, so every recorded service start is
            // drained. Starts of services other than VpnService are dropped.
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == VpnService::class.java.name }
                .forEach { service.onStartCommand(it, 0, 1) }
        }
        // On timeout the message shows the screen's state text, the controller state, the stop
        // flag and the backend host.
        if (!condition()) throw AssertionError("${stateText()} ${VpnController.state} stop=${VpnController.stopRequested.get()} host=${ApiEndpoints.host}")
        // This is the intent of the last ResultActivity opened during the wait, or null if none
        // was opened.
        return result
    }

    /** The stand-in's IP lookup, asked through the SOCKS port of the VPN service's ss-local. */
    private fun throughSocks(): String {
        val proxy = java.net.Proxy(java.net.Proxy.Type.SOCKS, java.net.InetSocketAddress("127.0.0.1", 1080))
        val connection = java.net.URL("https://127.0.0.1:18443/ipinfo/json").openConnection(proxy)
        return connection.getInputStream().use { it.readBytes().decodeToString() }
    }

    private fun stateText() = activity.findViewById<TextView>(R.id.tv_state).text.toString()

    /**
     * The program's start with [savedCity] as its last chosen city: the welcome screen opens the
     * main screen, bound to its VPN service, while its start-up check runs; gives the backend's
     * reports folder.
     */
    private fun openMainScreen(savedCity: String? = null): java.io.File {
        // The reports folder lies under the dir of the backend server that start() returns.
        val reports = java.io.File(StandIn.start().dir, "reports")
        service = ServiceHost.bindVpnService()
        // The default argument of null clears any saved city choice.
        ProfileConfig.getInstance().setString("current_profile_city", savedCity)
        DeviceConfig.getInstance().setBoolean("guide_has_clicked", true)
        // An empty list of check addresses is saved first, so the wait below can tell when
        // start-up has written the settings' address.
        ConfigStore.instance.setString("proxy_test_domain", "[]").saveConfig()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        var main: Intent? = null
        val end = System.currentTimeMillis() + 30_000
        while (main == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Reads the welcome screen's own started activities each round, for up to 30 real
            // seconds.
            main = shadowOf(welcome).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, main?.component?.className)
        activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // whichever token the check finds, the server test's check address is the one the settings give
        runUntil { ConfigStore.instance.getString("proxy_test_domain", null) == "[\"https://127.0.0.1:18443/ipinfo/json\"]" }
        assertEquals(activity.getString(R.string.vpn_is_off), stateText())
        return reports
    }

    /** Answers the VPN consent that the last tap asked for with OK. */
    private fun consent() {
        // Reads the consent request that the last tap started. setPrepareResult(null) makes
        // VpnService.prepare report that no consent is needed, and the OK result is then fed back
        // to the activity.
        val consent = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun connectThenDisconnect() {
        val reports = openMainScreen()
        // Set one second before the tap. A report file modified at or after this time counts as
        // coming from this connection.
        val started = System.currentTimeMillis() - 1000
        activity.findViewById<View>(R.id.btn_connect).performClick()
        consent()
        val connected = runUntil { stateText() == activity.getString(R.string.vpn_is_on) }
        // The first ResultActivity after connecting carries key_result_type true; the one after
        // the disconnect carries false.
        assertTrue(connected!!.getBooleanExtra("key_result_type", false))
        // the server test probed a server through its proxy helpers, and the service's ss-local serves while connected
        val testLog = ConfigManager.testLogFile.readText()
        assertTrue(testLog, "mpp init -> true" in testLog && Regex("proxy test A +127\\.0\\.0\\.\\d+ \\d+ true https://127\\.0\\.0\\.1:18443/ipinfo/json").containsMatchIn(testLog))
        // each server under test answers through its own local port
        assertTrue(testLog, Regex("proxy test A").findAll(testLog).count() > 1 && "Connection refused" !in testLog)
        assertTrue(throughSocks().contains("\"ip\":\"127.0.0.1\""))
        // Counts the registered receivers that listen for SCREEN_OFF: exactly one while connected,
        // and none once the service has stopped.
        fun screenReceivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) }
        assertEquals(1, screenReceivers())

        activity.findViewById<View>(R.id.btn_connect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second tap asks for confirmation of the disconnect, and btn_i_confirm is that
        // dialog's button.
        activity.findViewById<View>(R.id.btn_i_confirm).performClick()
        val stopped = runUntil { stateText() == activity.getString(R.string.vpn_is_off) }
        assertFalse(stopped!!.getBooleanExtra("key_result_type", true))
        // Polls until a connection to port 1080 fails, which shows that the local SOCKS server has
        // closed.
        runUntil { runCatching { java.net.Socket("127.0.0.1", 1080).close() }.isFailure }
        // no helper from the native folder outlives the disconnect
        fun helpers() = java.io.File("/proc").listFiles { f -> f.name.all(Char::isDigit) }!!.filter { runCatching { app.applicationInfo.nativeLibraryDir in java.io.File(it, "cmdline").readText() }.getOrDefault(false) }
        // helpers() scans /proc for numeric process entries whose cmdline contains the native
        // library folder that StandIn set; the wait ends when none are left.
        runUntil { helpers().isEmpty() }
        // the notification's screen receiver goes with the stopped service
        assertEquals(0, screenReceivers())

        // the connection's heartbeat stats go out with its usage report
        val end = System.currentTimeMillis() + 20_000
        // A usage report counts only if it is in the reports folder, was modified since the tap,
        // has a name ending in ss_use, and names a 127.0.0.x ss_ip.
        fun usage() = reports.listFiles()?.firstOrNull { it.lastModified() >= started && it.name.endsWith("ss_use") && "\"ss_ip\":\"127.0.0." in it.readText() }
        // Reports are written from another thread, so this waits up to 20 real seconds for one to
        // appear.
        while (usage() == null && System.currentTimeMillis() < end) Thread.sleep(100)
        // The matching report must not carry a used_ts of 0.
        assertFalse(usage()!!.readText().contains("\"used_ts\":0,"))
    }

    @Test
    fun aServerTestThatRejectsEveryServerEndsWithTheBusyDialogWhoseRetryConnectsAgain() {
        openMainScreen()
        // With connect_bias set to -1, the server test in this setup rejects every server.
        ProfileConfig.getInstance().setInt("connect_bias", -1)
        activity.findViewById<View>(R.id.btn_connect).performClick()
        consent()

        // Matches shown dialogs by their title. ShadowDialog keeps every dialog shown so far, so
        // the count grows with each attempt.
        fun busy() = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.tv_title)?.text == activity.getString(R.string.server_full) }
        runUntil { busy().size == 1 && stateText() == activity.getString(R.string.vpn_is_off) }
        assertEquals(activity.getString(R.string.server_busy_later), busy()[0].findViewById<TextView>(R.id.tv_detail).text.toString())
        busy()[0].findViewById<View>(R.id.btn_i_confirm).performClick()
        // The retry connects again, and its second rejection shows a second busy dialog.
        runUntil { busy().size == 2 }
    }

    @Test
    fun aServerTestThatGetsNoAnswerInItsTimeEndsWithTheConnectionFailedDialog() {
        openMainScreen()
        // a check address that takes the probes' connections and never answers
        val silent = java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
        val held = java.util.concurrent.CopyOnWriteArrayList<java.net.Socket>()
        // A daemon thread accepts every connection and keeps it, so probes connect but never get a
        // reply. Closing the socket makes accept throw, which ends the loop.
        Thread { runCatching { while (true) held.add(silent.accept()) } }.apply { isDaemon = true }.start()
        ConfigStore.instance.setString("proxy_test_domain", "[\"http://127.0.0.1:${silent.localPort}/version\"]").saveConfig()
        try {
            activity.findViewById<View>(R.id.btn_connect).performClick()
            consent()
            fun failed() = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.tv_title)?.text == activity.getString(R.string.connection_failed) }
            runUntil { failed().isNotEmpty() && stateText() == activity.getString(R.string.vpn_is_off) }
            assertEquals(activity.getString(R.string.no_network_tip, activity.getString(R.string.home_email)), failed().single().findViewById<TextView>(R.id.tv_detail).text.toString())
            // A non-empty list shows that the probes reached the silent address rather than
            // failing to connect.
            assertTrue(held.isNotEmpty())
        } finally {
            // The finally block puts back the settings' check address, since the config store
            // outlives a single test.
            silent.close()
            ConfigStore.instance.setString("proxy_test_domain", "[\"https://127.0.0.1:18443/ipinfo/json\"]").saveConfig()
        }
    }

    @Test
    fun aCityChosenInTheServerListIsConnectedToWithItsOwnServer() {
        openMainScreen()
        activity.findViewById<View>(R.id.bg_location).performClick()
        val choose = shadowOf(activity).nextStartedActivityForResult
        val servers = Robolectric.buildActivity(ServersActivity::class.java, choose.intent).setup().get()
        val list = servers.findViewById<RecyclerView>(R.id.rvContent)
        // The list has no real window, so each round measures and lays it out by hand until at
        // least three rows are bound.
        runUntil { list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); list.childCount >= 3 }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text == "Germany" }.performClick()
        // The result that ServersActivity set is handed back to the main screen, as the host would
        // do.
        shadowOf(activity).receiveResult(choose.intent, shadowOf(servers).resultCode, shadowOf(servers).resultIntent)
        assertEquals("Germany:Frankfurt", activity.findViewById<TextView>(R.id.tv_location).text.toString())

        // After the pick the main screen asks for VPN consent itself, with no connect tap.
        consent()
        runUntil { stateText() == activity.getString(R.string.vpn_is_on) }
        // The connected profile's address is that of the chosen city's server, 127.0.0.3.
        assertEquals("127.0.0.3", VpnController.instance.loadProfile()!!.ip)
    }

    @Test
    fun aSavedCityThatTheBackendNoLongerServesEndsTheAttemptAndTurnsTheIncentiveOff() {
        openMainScreen("FR,Paris,Paris,fr-par,false,false,,free")
        activity.findViewById<View>(R.id.btn_connect).performClick()
        consent()
        runUntil { !MainConfig.getInstance().getBoolean("incentive_enable", true) }
        // Waits first for incentive_enable to turn false, then for the screen to show off while
        // the controller is no longer Connecting.
        runUntil { stateText() == activity.getString(R.string.vpn_is_off) && VpnController.state != BaseService.State.Connecting }
        // The main screen stays open after the failed attempt.
        assertFalse(activity.isFinishing)
    }
}
