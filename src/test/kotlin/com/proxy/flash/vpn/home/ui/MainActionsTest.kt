package com.proxy.flash.vpn.home.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.config.VpnController
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.proxy.core.bg.ServiceHost
import com.proxy.flash.vpn.slide.IPActivity
import com.proxy.flash.vpn.slide.MenuActivity
import com.proxy.flash.vpn.slide.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's own actions, apart from connecting. */
@RunWith(RobolectricTestRunner::class)
class MainActionsTest {
    @Test
    fun noticeAndUpgradeShowAndCloseButtonsOpenTheirScreensShareOffersTheApp() {
        StandIn.start()
        // the app's config object outlives a test: forget a notice that an earlier test showed,
        // once the notice that an earlier test asked for, still on its way, has come
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        app.config3.MainConfig.getInstance().setString("marquee_show_id", null)
        val app = RuntimeEnvironment.getApplication()
        // The binder is registered before setup, so a bind made while the activity is created
        // receives the service's binder.
        ServiceHost.bindVpnService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val marquee = activity.findViewById<View>(R.id.group_marquee)
        val end = System.currentTimeMillis() + 20_000
        // Polls until the marquee is shown and the upgrade tip view exists, for at most 20 real
        // seconds. The assertions after it report whichever did not arrive.
        while ((marquee.visibility != View.VISIBLE || activity.findViewById<View>(R.id.upgrade_tip) == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue(activity.findViewById<TextView>(R.id.tv_marquee_tip).text.endsWith(" users"))
        activity.findViewById<View>(R.id.img_marquee_close).performClick()
        assertEquals(View.GONE, marquee.visibility)
        // the backend's newer release is offered, and an optional upgrade can be closed
        val upgradeTip = activity.findViewById<TextView>(R.id.upgrade_tip)
        assertEquals("Version 2.0.0", upgradeTip.text.toString())
        activity.findViewById<View>(R.id.upgrade_close).performClick()
        // The close hides the tip's grandparent, the container that holds it, not the text view
        // itself.
        assertEquals(View.GONE, (upgradeTip.parent.parent as View).visibility)

        // Drains every activity started so far, so each click below can be matched with the next
        // started activity.
        while (shadowOf(app).nextStartedActivity != null) continue
        // The ids are clicked in order, and each click's started activity is read right after it.
        // The resulting class names line up with the expected list by position.
        val opened = listOf(R.id.btn_slide, R.id.img_ip, R.id.bg_protocol).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(app).nextStartedActivity.component?.className
        }
        assertEquals(listOf(MenuActivity::class.java.name, IPActivity::class.java.name, ProtocolActivity::class.java.name), opened)

        activity.findViewById<View>(R.id.img_share).performClick()
        // Idles so that any share handling posted to the looper has started the chooser before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT, which carries the share
        // text.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.app_name)))
    }

    @Test
    fun rewardNotificationOpensTheMainScreenAndCountsItsClick() {
        ServiceHost.bindVpnService()
        val app = RuntimeEnvironment.getApplication()
        val fromNotification = Intent(app, MainActivity::class.java)
            .setAction("ufovpn.free.unblock.proxy.vpn.LOAD_AD").putExtra("is_run_out", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, fromNotification).setup().get()
        // Setting up the activity with the LOAD_AD action and is_run_out true is what logs this
        // click event.
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("remain_video_0_click_more"))
        // handled once: the intent is cleared
        assertNull(activity.intent.action)
        // a notification's button carries the values of its latest build
        VpnController.instance.rewardAdIntent(app, true, false)
        // savedIntent is Robolectric's record of the intent inside the returned PendingIntent,
        // here built by the second call.
        assertTrue(shadowOf(VpnController.instance.rewardAdIntent(app, false, true)).savedIntent.getBooleanExtra("is_not_enough", false))
    }

    @Test
    fun theMainScreenBindsItsVpnServiceAgainWhenTheServiceDies() {
        ServiceHost.bindVpnService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val connection = activity.presenter!!.serviceConnection
        assertNotNull(connection.service)
        // Calling binderDied by hand stands for the service dying. The connection drops its
        // service at once and gets it back only after the looper runs.
        connection.binderDied()
        assertNull(connection.service)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(connection.service)
        // callbackRegistered shows that the rebind also registered the screen's callback again.
        assertTrue(connection.callbackRegistered)
    }

    @Test
    fun theNoNetworkWarningFollowsTheNetworkAndTheUpgradeCheckWaitsForIt() {
        StandIn.start()
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The current network info is kept so it can be restored after the offline part.
        val online = manager.activeNetworkInfo
        // A null active network is the offline state, set before the activity is created so the
        // screen starts offline.
        connectivity.setActiveNetworkInfo(null)
        ServiceHost.bindVpnService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val warning = activity.findViewById<View>(R.id.warning_title).parent.parent as View
        assertEquals(View.VISIBLE, warning.visibility)
        // While offline, the upgrade tip view has not been added at all, not merely hidden.
        assertNull(activity.findViewById<View>(R.id.upgrade_tip))

        connectivity.setActiveNetworkInfo(online)
        // Sent by hand after restoring the network, so that the app's connectivity receiver sees
        // the change.
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, warning.visibility)
        val end = System.currentTimeMillis() + 20_000
        // The upgrade check's answer comes from the backend on another thread, so this waits up to
        // 20 real seconds for the tip to appear.
        while (activity.findViewById<View>(R.id.upgrade_tip) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("Version 2.0.0", activity.findViewById<TextView>(R.id.upgrade_tip).text.toString())
    }
}
