package app.vpn.service

/**
 * Creates the [RewardCallback] of a [VpnNotification].
 */
internal class RewardCallbackFactory(
    private val notifier: VpnNotification,
) : () -> RewardCallback {
    /**
     * Serves as the lazy initializer of callback, so it runs only on first access.
     */
    override operator fun invoke(): RewardCallback = RewardCallback(notifier)
}
