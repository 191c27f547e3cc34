/*
 * Countdown that reports the remaining milliseconds on each tick. On finish it clears the special
 * flag and loading, then counts finishes while no reward is ready.
 */
package app.ads

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class ConnectCountdownTimer(
    private val manager: ConnectAdManager,
    private val customDuration: Int,
    duration: Ref.LongRef,
    time: Long,
    totalTime: Long
) : CountDownTimer(time,totalTime){

    override fun onFinish() {
        manager.specialAdFlag = false
        manager.mainPresenter.callback.setLoading(false)
        if (!manager.rewardReady){
            manager.adRequestId += 1
            // From the second such finish, a held result native ad is removed; otherwise a
            // positive customDuration restarts the reward countdown.
            if (manager.adRequestId>=2){
                val ad = manager.resultNativeAd
                if (ad!=null){
                    manager.resultNativeAd = null
                    manager.mainPresenter.callback.removeAd(ad)
                }else if (customDuration>0){
                    manager.mainPresenter.startRewardCountdown(600)
                }
            }
        }
    }

    override fun onTick(ms: Long) {
        manager.mainPresenter.callback.setDuration(ms)
    }

}
