/*
 * Turns each incoming Firebase push that carries a notification payload into a local system
 * notification; data-only messages are ignored. The "notify_page" data value picks which screen a
 * tap opens, and the sender id goes along as an extra. On Oreo and later, the channel is created
 * before posting.
 */
package com.proxy.flash.vpn.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.delegate.MainActivityKey
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

class FCMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let {
            val data = remoteMessage.data
            val from = remoteMessage.from
            // Only the value "buy" opens the purchase screen; a missing key or any other value
            // falls back to the activity class returned by MainActivityKey.
            val intent = when (data?.get("notify_page")){
                "buy" -> Intent(this, PurchaseActivity::class.java)
                else -> Intent(this, MainActivityKey.INSTANCE.getActivityClass())
            }
            from?.let {
                intent.putExtra("notify_from", it)
            }

            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, whose extras are overwritten by the latest message.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            val title = it.title ?: (getString(R.string.app_name) + " Remote")
            val content = it.body ?: "Click For More"
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_status_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(ringtoneUri)
                .setContentIntent(pendingIntent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }
            // Because the id is always 0, each new message replaces the notification already shown
            // instead of adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        // Token refreshes are not handled.
    }
}
