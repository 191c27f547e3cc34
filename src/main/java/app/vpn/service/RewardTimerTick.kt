/*
 * Counts down reward time in one-second steps while a reward is active and the service is
 * connected, notifying callbacks on each tick and once when time runs out.
 */
package app.vpn.service

import com.proxy.core.bg.BaseService

class RewardTimerTick(
    private val manager: VpnServiceBinder,
    private val delayUntilNextTick: Long
) : () -> Unit {

    override fun invoke() {
        if (manager.rewardActive && manager.data?.state == BaseService.State.Connected) {
            // Zero still ticks, so 2000 ms left gives ticks at 2000, 1000 and 0, then expiry.
            if (manager.rewardTime >= 0) {
                manager.broadcastToCallbacks { callback ->
                    callback.rewardTimeTick(manager.rewardTime, delayUntilNextTick)
                }
                manager.rewardTime -= 1000
                manager.handler.postDelayed(manager.pendingTimer, 1000)
            } else {
                manager.broadcastToCallbacks { callback ->
                    callback.rewardTimeElapses()
                }
                // Clearing every queued message on the handler also stops any further ticks.
                manager.handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
