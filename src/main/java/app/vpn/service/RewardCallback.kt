package app.vpn.service

import android.content.Context
import app.config.ConfigStore
import app.config.VpnController
import com.proxy.core.aidl.IVpnServiceCallback

/**
 * AIDL callback that relays reward timer events from the VPN service
 * to the [VpnNotification].
 *
 * - [stateChanged]: no-op
 * - [rewardTimeTick]: stores the remaining seconds every 5 s, posts the reward notification
 *   when the remaining time equals the total, else updates the countdown while the screen is on
 * - [rewardTimeElapses]: resets the remaining time and posts the "reward time is up" notification
 */
internal class RewardCallback(
    private val owner: VpnNotification
) : IVpnServiceCallback.Stub() {
    override fun stateChanged(
        state: Int,
        message: String?
    ) {
    }

    override fun rewardTimeTick(
        remainingMillis: Long,
        totalMillis: Long
    ) {
        // Stores only on exact multiples of 5000 ms, so 125000 ms stores 125 and 123000 ms stores
        // nothing.
        if (remainingMillis % 5000 == 0L) {
            ConfigStore.instance.remainingTries = ((remainingMillis / 1000).toInt())
        }
        // Remaining equal to total, such as 600000 of 600000 ms, posts the reward notification
        // instead of updating the countdown.
        if (totalMillis == remainingMillis) {
            VpnNotification.showRewardNotification(
                owner,
                VpnNotification.getService(owner) as Context,
                totalMillis,
                false
            )
        } else if (VpnNotification.isScreenOn(owner)) {
            // While the screen is off, this tick changes nothing shown.
            VpnNotification.updateCountdown(owner, remainingMillis)
        }
    }

    override fun rewardTimeElapses() {
        // Set to 0 before posting, so the notification below hides its get_more button.
        ConfigStore.instance.remainingTries = 0
        VpnNotification.showRewardNotification(owner, VpnNotification.getService(owner) as Context, 0, true)
        VpnController.instance.broadcastStatus()
    }

}
