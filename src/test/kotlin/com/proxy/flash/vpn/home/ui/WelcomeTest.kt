/*
 * Drives the launch screen under Robolectric and checks which screens it starts. Each test first
 * writes the guide_has_clicked flag into MainConfig. It then builds WelcomeActivity and advances
 * the main looper's clock by twelve seconds so the progress and any delayed starts finish. Finally
 * it reads the recorded activity starts one at a time. The second test shows that the flag is
 * shared state across launches: leaving the guide from its last page changes what a later
 * WelcomeActivity starts.
 */
package com.proxy.flash.vpn.home.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config3.MainConfig
import androidx.viewpager.widget.ViewPager
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @Test
    fun welcomeFillsItsProgressWithoutAnAdThenOpensTheMainScreen() {
        // The flag is written before the activity is built, so this launch behaves as a returning
        // user's.
        MainConfig.getInstance().setBoolean("guide_has_clicked", true)
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // idleFor moves the paused main looper's clock forward and runs every task posted for that
        // span, so the progress has completed before any started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // Each nextStartedActivity call removes one recorded start, so repeated calls walk through
        // everything the screen launched.
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aNewUserGetsThePremiumGuideOverTheMainScreenUntilEnteringFromItsLastPage() {
        MainConfig.getInstance().setBoolean("guide_has_clicked", false)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // the guide opens last, over the main screen
        val guide = Robolectric.buildActivity(PremiumGuideActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        // The second recorded start is the main screen, so a new user gets both screens.
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity?.component?.className)
        val pager = guide.findViewById<ViewPager>(R.id.id_view_pager)
        // Five pages in the pager and five children in id_viewGroup: the view group holds one
        // child per page.
        assertEquals(5, pager.adapter!!.count)
        assertEquals(5, guide.findViewById<ViewGroup>(R.id.id_viewGroup).childCount)

        // Robolectric has no Play services: the start button explains that instead of buying
        guide.findViewById<View>(R.id.tv_btn_start).performClick()
        // The start button shows a dialog with the device_no_google text, which is dismissed
        // before going on.
        assertEquals(guide.getString(R.string.device_no_google), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_detail).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        val enter = guide.findViewById<View>(R.id.layout_enter)
        // The enter view starts hidden. The pager is moved to index 4, the last of five pages,
        // before the view is clicked, and that click finishes the guide.
        assertEquals(View.GONE, enter.visibility)
        pager.currentItem = 4
        enter.performClick()
        assertTrue(guide.isFinishing)

        // A second launch now records the main screen and nothing after it, so passing the guide's
        // last page is remembered across launches.
        val again = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
