package app.vpn.service

import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Lazily resolves the system [NotificationManager] from the service of a
 * [VpnNotification] via [ContextCompat.getSystemService].
 */
internal class NotificationManagerProvider(
    private val notifier: VpnNotification,
) : () -> NotificationManager {
    /**
     * Runs once as the lazy initializer of nm. The !! throws if no NotificationManager is
     * returned.
     */
    override fun invoke(): NotificationManager =
        ContextCompat.getSystemService(
            VpnNotification.getService(notifier) as Context,
            NotificationManager::class.java
        )!!
}
