/*
 * Keeps the VPN service in the foreground with a persistent notification and adds a reward
 * countdown and a separate reward notification on top of it. Construction posts the foreground
 * notification under id 10010, seeds the screen state from PowerManager and then registers a
 * receiver that keeps that state current, which destroy must later unregister. The lazily built
 * reward callback calls showRewardNotification on the first tick and when time runs out, and
 * updateCountdown on other ticks while the screen is on. The countdown views are built once and
 * reused, and each update reposts the foreground notification from the shared builder.
 */
package app.vpn.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.config.ConfigStore
import app.config.VpnController
import app.res2.DrawableResources
import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.util.function.ErrorReporter.broadcastReceiver
import com.proxy.core.aidl.IVpnServiceCallback
import java.util.Locale

/**
 * Manages the VPN foreground notification which persists in the status bar while
 * the VPN service runs.
 *
 * - Starts as a foreground service notification when created
 * - A screen on/off receiver keeps [screenOn] up to date
 * - **Countdown**: RemoteViews with the remaining reward time, updated while the screen is on
 * - **Reward**: separate notification telling the user about the reward time or that it is up
 */
class VpnNotification(
    @JvmField val service: ServiceHost,
    channel: String,
    active: Boolean,
) {
    /**
     * This builder is shared: updateCountdown sets its custom content view and
     * startForegroundNotification builds from it, so every later foreground post carries the
     * countdown. Title and text follow active only at construction.
     */
    private val builder = NotificationCompat.Builder(service as Context, channel)
        .setWhen(0)
        .setColor(Color.parseColor("#607D8B"))
        .setContentTitle(
            (service as Context).getString(
                if (active) {
                    R.string.notifi_title_on
                } else {
                    R.string.notifi_title_off
                },
            ),
        ).setContentText(
            (service as Context).getString(if (active) R.string.notifi_desc_on else R.string.notifi_desc_off),
        ).setContentIntent(VpnController.instance.configureIntent(service as Context))
        .setSmallIcon(DrawableResources.ic_status_logo)
        .setLargeIcon(
            BitmapFactory.decodeResource(
                (service as Context).resources,
                DrawableResources.ic_launcher_round,
            ),
        )
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setVisibility(8)
        .setVibrate(longArrayOf(0))
        .setSound(null)

    /** Whether the screen is currently on -- tracks [Intent.ACTION_SCREEN_ON] / [Intent.ACTION_SCREEN_OFF]. */
    private var screenOn: Boolean = true
    /**
     * Routes each screen broadcast through handleScreenAction to setScreenState; registered in
     * init and unregistered only in destroy.
     */
    private val screenReceiver: BroadcastReceiver =
        broadcastReceiver { _, intent -> handleScreenAction(this, intent.action) }
    /**
     * Built on first access by RewardCallbackFactory, so one RewardCallback instance serves every
     * registration of this notification.
     */
    val callback: IVpnServiceCallback by lazy(RewardCallbackFactory(this))

    /** Set once callback is registered with the service's binder. */
    @JvmField var callbackRegistered = false
    /**
     * Resolved on first use; the provider asserts non-null, so it throws if the system returns no
     * NotificationManager.
     */
    val nm: NotificationManager
        by lazy(NotificationManagerProvider(this))

    /**
     * Null until the first updateCountdown; after that only the tv_content text changes on each
     * tick.
     */
    private var countdownViews: RemoteViews? = null

    companion object {
        @SuppressLint("StringFormatMatches")
        fun showRewardNotification(self: VpnNotification, context: Context, remainingMillis: Long, timeUp: Boolean) {

            val packageName: String = context.getPackageName()
            val views = RemoteViews(packageName, R.layout.layout_notification_countdown)
            // The reward notification shows only a title and the get_more button, never the
            // countdown text.
            views.setViewVisibility(R.id.tv_content, View.GONE)

            if(timeUp){
                views.setTextViewText(R.id.tv_title, context.getString(R.string.no_reward_tip))
                views.setOnClickPendingIntent(R.id.get_more, VpnController.instance.rewardAdIntent(context, true, false))
            }else{
                // Minutes are truncated by integer division, e.g. 150000 ms gives "2".
                views.setTextViewText(
                    R.id.tv_title,
                    context.getString(R.string.reward_notify_tip, ((remainingMillis / 60000L).toInt()).toString())
                )
                views.setOnClickPendingIntent(R.id.get_more, VpnController.instance.rewardAdIntent( context, false, true))
            }

            // rewardTimeElapses sets remainingTries to 0 before calling with timeUp, so on that
            // path the get_more button is always hidden.
            if (ConfigStore.instance.remainingTries > 0){
                views.setViewVisibility(R.id.get_more, View.VISIBLE)
            }else{
                views.setViewVisibility(R.id.get_more, View.GONE)
            }

            views.setOnClickPendingIntent(R.id.root,
                VpnController.instance.configureIntent(context))


            // Maximum priority makes this notification stand out, while the foreground one stays
            // at minimum priority.
            val priorityGreater = NotificationCompat.PRIORITY_MAX
            val noti_activity =
                NotificationCompat.Builder(self.service as Context, "reward_tip")
                .setCustomContentView(views)
                .setCustomBigContentView(views)
                .setSmallIcon(DrawableResources.ic_status_logo)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        (self.service as Context).resources,
                        DrawableResources.ic_launcher_round
                    )
                )
                .setPriority(priorityGreater)
                .setContentIntent(VpnController.instance.configureIntent(context))
                .setOngoing(true)

            // Id 10011 differs from the foreground id 10010, so this notification sits alongside
            // it, and each later call replaces the previous reward notification.
            self.nm.notify(10011, noti_activity.build())
        }

        fun handleScreenAction(self:  VpnNotification, action: String?) {
            self.setScreenState(action)
        }

        fun isScreenOn(self:  VpnNotification):Boolean {
            return self.screenOn
        }

        /**
         * Shows the remaining reward time in the countdown views of the foreground notification,
         * creating the views on first use.
         */
        fun updateCountdown(self: VpnNotification, remainingMillis: Long) {
            val context = self.service as Context
            if (self.countdownViews == null) {
                self.countdownViews = RemoteViews(
                    context.packageName, R.layout.layout_notification_countdown
                )
                self.countdownViews!!.setTextViewText(R.id.tv_title, context.getString(R.string.notifi_title))
                self.countdownViews!!.setOnClickPendingIntent(R.id.get_more,
                    VpnController.instance.rewardAdIntent(context, false, false))
                self.countdownViews!!.setOnClickPendingIntent(R.id.root,
                    VpnController.instance.configureIntent(context))
            }
            // Seconds under one hour give mm:ss, e.g. 754 gives "12:34"; longer times give
            // hh:mm:ss, e.g. 3725 gives "01:02:05". Locale.ENGLISH keeps the digits ASCII.
            val seconds = (remainingMillis / 1000).toInt()
            val time = if (seconds < 3600) {
                String.format(Locale.ENGLISH, "%1$02d:%2$02d", seconds / 60, seconds % 60)
            } else {
                String.format(
                    Locale.ENGLISH,
                    "%1$02d:%2$02d:%3$02d",
                    seconds / 3600,
                    seconds % 3600 / 60,
                    seconds % 60
                )
            }
            self.countdownViews!!.setTextViewText(
                R.id.tv_content,
                String.format(context.getString(R.string.reward_rest_total), time)
            )
            // The views must be set on the builder before reposting, since
            // startForegroundNotification builds a fresh notification from it.
            self.builder.setCustomContentView(self.countdownViews)
            self.startForegroundNotification()
        }

        fun getService(self: VpnNotification): ServiceHost = self.service
    }

    /** Unregisters the screen receiver of init; called when the service drops this notification. */
    fun destroy() {
        (service as Context).unregisterReceiver(screenReceiver)
    }

    /**
     * Always uses id 10010, so each call replaces the current foreground notification instead of
     * adding another.
     */
    internal fun startForegroundNotification() {
        (service as Service).startForeground(10010, builder.build())
    }

    /**
     * Updates [screenOn] from a screen broadcast action:
     * `SCREEN_OFF` turns it off, `SCREEN_ON` and `USER_PRESENT` turn it on.
     */
    private fun setScreenState(action: String?) {
        // Any other action leaves screenOn unchanged.
        when (action) {
            Intent.ACTION_SCREEN_OFF -> {
                this@VpnNotification.screenOn = false
            }

            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_USER_PRESENT,
            -> {
                this@VpnNotification.screenOn = true
            }
            else -> {}
        }
    }

    init {
        // Posting the foreground notification comes first, before the receiver is set up.
        startForegroundNotification()
        val powerManager = ContextCompat.getSystemService(service as Context, PowerManager::class.java)
        // A missing PowerManager counts as screen on, so countdown updates go ahead by default.
        setScreenState(
            if (powerManager != null && !powerManager.isInteractive) {
                Intent.ACTION_SCREEN_OFF
            } else {
                Intent.ACTION_SCREEN_ON
            }
        )
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // USER_PRESENT is listened for only below API 26; on newer versions SCREEN_ON alone turns
        // the flag back on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            filter.addAction(Intent.ACTION_USER_PRESENT)
        }
        (service as Context).registerReceiver(screenReceiver, filter)
    }
}
