/*
 * Turns a boolean outcome into MainConfig topic settings or a status broadcast, through six shared
 * instances held in the companion object.
 */
package unnamed

import app.config2.MainConfig
import app.config.VpnController

/**
 * Shared stateless instances; kind picks the action, and only RESET_TRAFFIC acts when result is
 * false.
 */
class TopicSubscriber(
    val kind: Int
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        when (this.kind) {
            // Kinds 0 to 2 write config only on success; false leaves it unchanged.
            0 -> if (result) MainConfig.getInstance().setFcmTopicCharge(false)
            1 -> if (result) MainConfig.getInstance().setFcmTopicCharge(true)
            2 -> if (result) MainConfig.getInstance().setFcmTopic("fcm_topic_buy", false)
            // Runs whatever result is.
            3 -> VpnController.instance.broadcastStatus()
            // SUBSCRIBE_BUY and SUBSCRIBE_ALL behave identically.
            4, 5 -> if (result) MainConfig.getInstance().setFcmTopic("fcm_topic_buy", true)
            else -> throw NullPointerException()
        }
    }

    /**
     * Stateless, so these instances can be shared between callers.
     */
    companion object {

        @JvmField
        val DISABLE_ANALYTICS = TopicSubscriber(0)

        @JvmField
        val ENABLE_ANALYTICS = TopicSubscriber(1)

        @JvmField
        val UNSUBSCRIBE_BUY = TopicSubscriber(2)

        @JvmField
        val RESET_TRAFFIC = TopicSubscriber(3)

        @JvmField
        val SUBSCRIBE_BUY = TopicSubscriber(4)

        @JvmField
        val SUBSCRIBE_ALL = TopicSubscriber(5)
    }
}
