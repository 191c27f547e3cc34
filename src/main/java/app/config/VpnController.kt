package app.config

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import app.binder.VpnConnection
import app.network.state.FeatureFlags
import com.proxy.core.bg.BaseService
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

/**
 * VpnController — process-wide VPN state: application context, profile persistence,
 * service start requests and notification channels.
 */
object VpnController {
    @JvmField
    val instance: VpnController = this

    /**
     * Lateinit until initialize runs. Reading it earlier throws, and ConfigStore.logFile reads it
     * too.
     */
    lateinit var app: Application

    private lateinit var profileFile: File

    /**
     * Profile persistence: fields joined with "*&#47;*", Base64 encoded (NO_WRAP | URL_SAFE).
     */
    fun loadProfile(): ProfileData? = ProfileData.parse(profileFile.readText())

    fun saveProfile(d: ProfileData?) {
        // A null profile writes nothing and leaves the previous file in place.
        if (d == null) return
        // Fields are positional, so reordering them changes the stored layout. Booleans are
        // written as 1/0, and an empty or null note is written as the literal text null.
        val str = "${d.name}*/*${d.host}*/*${d.remotePort}*/*${d.password}*/*${d.method}*/*${d.plugin}*/*${d.pluginOpts}*/*${d.remoteDns}*/*${d.routeMode}*/*${d.proxyApps}*/*${d.bypassApps}*/*${d.udpFallback}*/*${if (d.tcpFastOpen) 1 else 0}*/*${if (d.ipv6) 1 else 0}*/*${if (d.udpEnabled) 1 else 0}*/*${if (d.bypassLan) 1 else 0}*/*${if (d.allowInsecure) 1 else 0}*/*${d.remarks}*/*${d.comment}*/*${if (d.note.isNullOrEmpty()) "null" else d.note}"
        val bytes = str.toByteArray()
        // NO_PADDING also leaves out the trailing '=' padding.
        val encoded = Base64.encode(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        val content = String(encoded)
        profileFile.writeText(content)
    }

    /**
     * When set, the next start request that does not come from the notification is skipped.
     */
    val stopRequested: AtomicBoolean = AtomicBoolean(false)

    /**
     * Current BaseService state.
     */
    var state: BaseService.State = BaseService.State.Idle

    /**
     * Whether the VPN is currently active.
     */
    val isConnected: Boolean
        get() = state == BaseService.State.Connected

    /**
     * Address to bind local listeners to, chosen once when this object is initialised.
     */
    private val hasArc0: Boolean by lazy { NetworkCapabilityCheck.arc0Check() }
    /**
     * Evaluated when the object is initialised, so the lazy arc0 check runs then rather than on
     * first use. With arc0 present, listeners bind on all interfaces.
     */
    val bindAddress: String = if (hasArc0) "0.0.0.0" else "127.0.0.1"

    /**
     * Starts the VPN service, either through the notification action or directly.
     */
    fun updateServiceRunning(fromNotification: Boolean = false) {
        when {
            fromNotification -> {
                // Start the service with the notification action
                ContextCompat.startForegroundService(app, Intent(app, VpnConnection.getServiceClass()).apply { action = "com.action.generic.notification" })
            }
            // getAndSet consumes the flag, so each set skips exactly one non-notification start.
            // The notification branch leaves the flag untouched.
            stopRequested.getAndSet(false) -> { }
            else -> ContextCompat.startForegroundService(app, Intent(app, VpnConnection.getServiceClass()))
        }
    }

    /**
     * Broadcast VPN state.
     */
    fun broadcastStatus(error: Boolean = false) {
        // An error sends the ERROR action, and every other call sends CLOSE.
        val action = if (error) "com.github.shadowsocks.ERROR" else "com.github.shadowsocks.CLOSE"
        app.sendBroadcast(Intent(action))
    }

    /**
     * Lazily resolved storage application.
     */
    val deviceStorage: Application by lazy { app }

    /**
     * Cache directory for analytics data.
     */
    val analyticCacheDir: File
        get() = File(app.cacheDir, "analyticcache")

    /**
     * Pending intents built from the configure class passed to initialize.
     */
    lateinit var configureIntent: (Context) -> PendingIntent
    lateinit var rewardAdIntent: (Context, Boolean, Boolean) -> PendingIntent

    fun initialize(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        // loadProfile and saveProfile depend on this assignment.
        this.profileFile = NoBackupFiles.noBackupFile("p.rec")
        this.configureIntent = MainActivityPendingIntentFactory(configureClass)
        this.rewardAdIntent = RewardAdPendingIntentFactory(configureClass)
        // Enables the feature flags only if they are not already enabled, so repeated initialize
        // calls make no further change.
        if (!FeatureFlags.instance.isEnabled()) FeatureFlags.instance.enable()

        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Throws if the system returns no NotificationManager.
            val nm = app.getSystemService<NotificationManager>()!!
            val vpn = NotificationChannel("service-vpn", "VPN Service", NotificationManager.IMPORTANCE_LOW)
            // A one-element pattern of zero, together with no sound, keeps the service channel
            // silent.
            vpn.enableLights(false); vpn.enableVibration(false); vpn.setVibrationPattern(LongArray(1)); vpn.setSound(null, null)
            val reward = NotificationChannel("reward_tip", "Reward Tip", NotificationManager.IMPORTANCE_HIGH)
            reward.enableLights(true); reward.enableVibration(true)
            nm.createNotificationChannels(listOf(vpn, reward))
            // Removes any existing channel with the id service-nat.
            nm.deleteNotificationChannel("service-nat")
        }
    }
}
