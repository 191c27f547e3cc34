package com.proxy.flash.vpn.slide

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun menuItemsOpenTheirScreens() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertTrue(menu.findViewById<TextView>(R.id.tv_version).text.endsWith("1.1.0"))
        val opened = listOf(R.id.item_feedback, R.id.img_go_vip, R.id.item_terms).map {
            menu.findViewById<View>(it).performClick()
            shadowOf(menu).nextStartedActivity.component?.className
        }
        assertEquals(listOf(FeedbackActivity::class.java.name, PurchaseActivity::class.java.name, TermsActivity::class.java.name), opened)
    }

    @Test
    fun updateCheckShowsTheNewerReleaseFromTheBackend() {
        StandIn.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.item_update).performClick()
        val end = System.currentTimeMillis() + 20_000
        while (menu.findViewById<TextView>(R.id.upgrade_tip) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals("Version 2.0.0", menu.findViewById<TextView>(R.id.upgrade_tip).text.toString())
    }
}
