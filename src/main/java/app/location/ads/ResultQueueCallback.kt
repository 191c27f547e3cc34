/*
 * Handles one ping result. Once the presenter is stopped it reports false and drops the result;
 * otherwise it queues the result for SpeedTestLoop and does not call onDone.
 */
package app.location.ads

import app.connect.ping.PingEntity

class ResultQueueCallback(
    private val manager: ServerSpeedTestPresenter,
    private val onDone: (Boolean) -> Unit
) :
    (PingEntity) -> Unit {
    override fun invoke(result: PingEntity) {
        if (manager.stopped.get()) {
            onDone.invoke(false)
            return
        }
        manager.pendingTests.offer(result)
    }
}
