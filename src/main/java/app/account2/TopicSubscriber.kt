/*
 * Subscribes the device to the given FCM topic. For the PremiumUser topic it also adds the
 * ChargeUser topic for charge-type users. Other users are removed from ChargeUser when the config
 * flag is set.
 */
package app.account2

import app.account.MainConfig as AccountConfig
import app.config2.MainConfig
import unnamed.BooleanCallback
import unnamed.TopicSubscriber as ChargeTopicCallback
import com.google.firebase.messaging.FirebaseMessaging

/**
 * 订阅 FCM 主题，以接收推送
 */
internal class TopicSubscriber(val topic: String) : () -> Unit {

    override fun invoke() {
        // 订阅主题
        val onComplete = BooleanCallback(1, this)
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(OnTopicTaskComplete(0, onComplete))

        // 如果是充值用户，订阅充值用户主题；反之按条件取消订阅
        if (topic == "PremiumUser") {
            // The user type comes from the account config, while the flag below comes from a
            // separate config class.
            if (AccountConfig.getInstance().getUserType() == "charge") {
                FirebaseMessaging.getInstance().subscribeToTopic("ChargeUser").addOnCompleteListener(OnTopicTaskComplete(0, ChargeTopicCallback.ENABLE_ANALYTICS))
            } else if (MainConfig.getInstance().isFcmTopicCharge()) {
                // The unsubscribe happens only when isFcmTopicCharge is true, so non-charge users
                // without that flag are left as they are.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("ChargeUser").addOnCompleteListener(OnTopicTaskComplete(1, ChargeTopicCallback.DISABLE_ANALYTICS))
            }
        }
    }
}
