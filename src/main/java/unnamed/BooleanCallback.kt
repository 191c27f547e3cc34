package unnamed

import app.account2.TopicSubscriber
import app.config2.MainConfig
import app.location.ads.ParseSavedSpeedsLambda
import app.location.ads.SpeedTestResultLambda
import com.proxy.flash.vpn.location.ui.ServersActivity

/**
 * Boolean result handler where kind selects the action and the cast of target. Unknown kinds do
 * nothing.
 */
class BooleanCallback(
        private val kind: Int,
        private val target: Any?) : (Boolean) -> Unit {

    override fun invoke(cond: Boolean) {
        when (kind) {
            // Ignores cond and always passes false; a null target does nothing.
            NULLIFY_INT -> (target as ((Boolean) -> Unit)?)?.invoke(false)
            // Only a true cond writes the topic state; false leaves the config untouched.
            FINISH_STARTUP_FROM_ON_RECEIVE -> if (cond) {
                MainConfig.getInstance().setFcmTopicUserState((target as TopicSubscriber).topic)
            }
            FINISH_STARTUP -> if (cond) {
                MainConfig.getInstance().setFcmTopicUserState("")
                (target as TopicSubscriber).invoke()
            }
            FINISH_SPEED_TEST -> ServersActivity.finishSpeedTest((target as SpeedTestResultLambda).owner.activity, cond)
            // cond picks between finishing with false and the empty handler.
            FINISH_SPEED_TEST2 -> if (cond) {
                ServersActivity.finishSpeedTest((target as ParseSavedSpeedsLambda).activity, false)
            } else {
                (target as ParseSavedSpeedsLambda).onEmpty()
            }
        }
    }

    companion object {
        const val NULLIFY_INT = 0
        const val FINISH_STARTUP_FROM_ON_RECEIVE = 1
        const val FINISH_STARTUP = 2
        const val FINISH_SPEED_TEST = 3
        const val FINISH_SPEED_TEST2 = 4
    }
}
