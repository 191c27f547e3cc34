/*
 * Routes a Boolean result to one of five handlers picked by kind, with cond as the incoming
 * result. Topic subscribe and unsubscribe results update the stored FCM topic in MainConfig, and
 * speed-test results end the test on ServersActivity.
 */
package unnamed

import app.account2.TopicSubscriber
import app.config2.MainConfig
import app.location.ads.ParseSavedSpeedsLambda
import app.location.ads.SpeedTestResultLambda
import com.proxy.flash.vpn.location.ui.ServersActivity

class BooleanCallback(
        private val kind: Int,
        private val target: Any?) : (Boolean) -> Unit {

    override fun invoke(cond: Boolean) {
        when (kind) {
            // cond is ignored here: the wrapped function always gets false, and a null target is
            // skipped.
            PASS_FALSE -> (target as ((Boolean) -> Unit)?)?.invoke(false)
            TOPIC_SUBSCRIBED -> if (cond) {
                // When cond is false, neither topic branch changes anything.
                MainConfig.getInstance().setFcmTopicUserState((target as TopicSubscriber).topic)
            }
            TOPIC_UNSUBSCRIBED -> if (cond) {
                // The stored topic is cleared to an empty string first, and only then is the
                // subscriber invoked.
                MainConfig.getInstance().setFcmTopicUserState("")
                (target as TopicSubscriber).invoke()
            }
            SPEED_TEST_FINISHED -> ServersActivity.finishSpeedTest((target as SpeedTestResultLambda).owner.activity, cond)
            // When cond is true, the test ends with false. When it is false, the lambda's onEmpty
            // runs instead.
            SAVED_SPEEDS_READ -> if (cond) {
                ServersActivity.finishSpeedTest((target as ParseSavedSpeedsLambda).activity, false)
            } else {
                (target as ParseSavedSpeedsLambda).onEmpty()
            }
        }
    }

    companion object {
        const val PASS_FALSE = 0
        const val TOPIC_SUBSCRIBED = 1
        const val TOPIC_UNSUBSCRIBED = 2
        const val SPEED_TEST_FINISHED = 3
        const val SAVED_SPEEDS_READ = 4
    }
}
