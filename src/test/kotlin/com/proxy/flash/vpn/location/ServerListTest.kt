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
import org.junit.Assert.assertEquals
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
        val end = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun freeListComesFromTheBackendAndAChosenCityGoesBackToTheMainScreen() {
        val (activity, list) = openList()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf(activity.getString(R.string.smart_location), "United States", "Germany"), names)

        // the first open runs the speed test, whose speeds are saved, and refresh is offered again
        val speeds = { app.config2.MainConfig.getInstance().prefs.getString("speed_test_result", "") }
        val tested = System.currentTimeMillis() + 30_000
        val refresh = activity.findViewById<View>(R.id.img_fresh)
        while ((speeds().isNullOrEmpty() || !refresh.isEnabled) && System.currentTimeMillis() < tested) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        assertTrue(speeds(), speeds()!!.contains("city-New York-United States-free:"))
        assertTrue(refresh.isEnabled)

        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(1, shadowOf(activity).resultCode)
        val chosen = shadowOf(activity).resultIntent
        assertEquals("de-fra", chosen.getStringExtra("key_location_id"))
        assertEquals("DE", chosen.getStringExtra("key_country_code"))
    }

    @Test
    fun smartLocationChosenWhileConnectedIsConfirmedThenReturned() {
        VpnController.state = BaseService.State.Connected
        try {
            val (activity, list) = openList()
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<View>(R.id.btn_i_confirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("key_select_smart", false))
            assertNull(ProfileConfig.getInstance().getString("current_selected_server", null))
        } finally {
            VpnController.state = BaseService.State.Idle
        }
    }
}
