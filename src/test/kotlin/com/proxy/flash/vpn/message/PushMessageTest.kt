/*
 * Delivers push messages to FCMessagingService and checks the notification it posts. deliver
 * builds an intent with the messaging event action and string extras, creates the service and runs
 * one start command. It then reads the notification with id 0 from the shadow NotificationManager,
 * where null means none was posted.
 */
package com.proxy.flash.vpn.message

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.proxy.flash.vpn.home.ui.MainActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private fun deliver(vararg extras: Pair<String, String>): android.app.Notification? {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(FCMessagingService::class.java, intent).create().startCommand(0, 1)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only id 0 is read, so a notification posted under any other id would also show here as
        // null.
        return shadowOf(manager).getNotification(0)
    }

    @Test
    fun notificationOpensThePageItNamesWithItsSender() {
        // The gcm.notification keys carry the title and body, notify_page picks the target screen,
        // and from names the sender, which reaches the content intent as notify_from.
        val buy = deliver("from" to "/topics/FreeUser", "notify_page" to "buy",
            "gcm.notification.title" to "Sale", "gcm.notification.body" to "Half price")
        assertEquals("Sale", shadowOf(buy).contentTitle)
        assertEquals(RuntimeEnvironment.getApplication().getString(
            com.flashvpn.fast.unblock.unlimited.proxy.R.string.default_notification_channel_id), buy!!.channelId)
        // savedIntent is the intent wrapped in the PendingIntent, so its component is the screen a
        // tap on the notification opens.
        val opened = shadowOf(buy.contentIntent).savedIntent
        assertEquals(PurchaseActivity::class.java.name, opened.component?.className)
        assertEquals("/topics/FreeUser", opened.getStringExtra("notify_from"))

        // Without notify_page, a tap opens the main screen.
        val other = deliver("gcm.notification.body" to "News")
        assertEquals(MainActivity::class.java.name, shadowOf(other!!.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun dataOnlyMessageShowsNothing() {
        // With no gcm.notification fields, nothing is posted under id 0.
        assertTrue(deliver("notify_page" to "buy") == null)
    }
}
