/*
 * Exercises the server location screen against a local backend begun with StandIn.start().
 * openList waits for the list to load and lays it out at a fixed size so child views exist. The
 * tests then read rows by position, click them and inspect the result the screen returns. tap
 * idles, lays out and draws the list several times so each expand or collapse has settled before
 * rows are read. The connected test changes the global VpnController.state and restores it in
 * finally, so later tests start idle.
 */
package com.proxy.flash.vpn.location

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.VpnController
import app.config2.ProfileConfig
import com.proxy.core.bg.BaseService
import androidx.recyclerview.widget.RecyclerView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.location.ui.ServersActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    /** The server list screen once the stand-in's free list is shown. */
    private fun openList(): Pair<ServersActivity, RecyclerView> {
        StandIn.start()
        val activity = Robolectric.buildActivity(ServersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        // Waits up to twenty seconds of wall time for at least four rows: smart location plus the
        // three free countries asserted below. The backend answers on another thread, so each pass
        // runs 200 ms of looper time and sleeps 50 ms of real time.
        val end = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // Without measure and layout RecyclerView creates no child views, so getChildAt would
        // return null; a 1080×1920 layout lets childCount cover the rows read below.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun freeListComesFromTheBackendAndAChosenCityGoesBackToTheMainScreen() {
        val (activity, list) = openList()
        // Names are taken from the laid-out children in screen order, so the list below also
        // checks the ordering.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf(activity.getString(R.string.smart_location), "United States", "Germany", "United Kingdom"), names)
        // a row's name and flag follow its own country code (Uruguay's are not Argentina's)
        val rows = app.delegate.ApiEndpoints.instance
        assertEquals("Uruguay", rows.getCountryName(activity, "UY"))
        assertNotEquals(rows.getFlagIcon("AR"), rows.getFlagIcon("UY"))

        // the first open runs the speed test, whose speeds are saved, and refresh is offered again
        val speeds = { app.config2.MainConfig.getInstance().prefs.getString("speed_test_result", "") }
        // Polls up to thirty seconds until both conditions hold: the saved speed_test_result can
        // appear before the refresh view is enabled again.
        val tested = System.currentTimeMillis() + 30_000
        val refresh = activity.findViewById<View>(R.id.img_fresh)
        while ((speeds().isNullOrEmpty() || !refresh.isEnabled) && System.currentTimeMillis() < tested) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        // The stored text is passed as the assertion message, so a failure shows what was saved.
        assertTrue(speeds(), speeds()!!.contains("city-New York-United States-free:"))
        assertTrue(refresh.isEnabled)

        // Row 2 is Germany from the names above. One tap on it chooses it directly rather than
        // expanding, and the screen returns result code 1 with the location id and country code.
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(1, shadowOf(activity).resultCode)
        val chosen = shadowOf(activity).resultIntent
        assertEquals("de-fra", chosen.getStringExtra("key_location_id"))
        assertEquals("DE", chosen.getStringExtra("key_country_code"))
    }

    /** The names of the rows on screen once a tap's arrow animation has run. */
    private fun tap(activity: ServersActivity, list: RecyclerView, name: String): List<String> {
        // Children are read afresh on each call, because expanding or collapsing a country changes
        // which rows exist.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        // Five rounds of 100 ms looper time, each with a fresh measure, layout and draw onto a
        // full-size bitmap, so the rows read afterwards reflect the list after its animation.
        fun settle() = repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.measure(1080, 1920)
            list.layout(0, 0, 1080, 1920)
            list.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)))
        }
        settle()
        rows().first { it.findViewById<TextView>(R.id.tv_name).text == name }.performClick()
        settle()
        // Once a chosen city finishes the activity the rows no longer matter, so an empty list is
        // returned.
        return if (activity.isFinishing) emptyList() else rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    @Test
    fun aCountryOfSeveralCitiesOpensAndClosesAndItsCityIsChosen() {
        val (activity, list) = openList()
        // The first tap expands United Kingdom into London and Manchester below it. The second
        // collapses it so it is last again, and the third reopens it so Manchester can be tapped.
        assertEquals(listOf("United Kingdom", "London", "Manchester"), tap(activity, list, "United Kingdom").takeLast(3))
        assertEquals("United Kingdom", tap(activity, list, "United Kingdom").last())
        tap(activity, list, "United Kingdom")
        tap(activity, list, "Manchester")
        assertEquals("gb-man", shadowOf(activity).resultIntent.getStringExtra("key_location_id"))

        // a free user's VIP city opens the purchase screen and is not chosen
        val (vip, vipList) = openList()
        vip.findViewById<View>(R.id.tv_vip).performClick()
        assertEquals(listOf("Japan", "Tokyo", "Osaka"), tap(vip, vipList, "Japan").takeLast(3))
        tap(vip, vipList, "Osaka")
        // The screen stays open and the purchase screen is the recorded start, so the tap chose
        // nothing.
        assertFalse(vip.isFinishing)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)
    }

    @Test
    fun smartLocationChosenWhileConnectedIsConfirmedThenReturned() {
        // Set before the screen opens and reset in finally, because VpnController.state is shared
        // with every later test in the process.
        VpnController.state = BaseService.State.Connected
        try {
            val (activity, list) = openList()
            // Row 0 is smart location; while connected, the tap shows a confirmation and the
            // screen finishes only after btn_i_confirm.
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<View>(R.id.btn_i_confirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("key_select_smart", false))
            // The smart choice comes back as a flag in the result rather than as a server id saved
            // in ProfileConfig.
            assertNull(ProfileConfig.getInstance().getString("current_selected_server", null))
        } finally {
            VpnController.state = BaseService.State.Idle
        }
    }
}
