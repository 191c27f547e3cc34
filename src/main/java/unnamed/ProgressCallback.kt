package unnamed

import ads.nativead.NativeAdBase2
import app.home.connect.WelcomeAdLoadListener

/** Runs once the welcome progress has filled; [kind] 3 shows the loaded native ad [ad]. */
class ProgressCallback(private val kind: Int, private val owner: Any, private val ad: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> (owner as WelcomeAdLoadListener).activity.onAdLoaded(ad as NativeAdBase2)
        }
    }
}
