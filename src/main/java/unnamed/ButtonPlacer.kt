/*
 * Called with the skip button's measured size, this lays a touch area scaled from that size over
 * the ad frame. toInt drops the fraction, so width 25 at scale 1.5 gives 37.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.proxy.flash.vpn.ad.AdFrameLayout

/**
 * Once the skip button has its size: lays a transparent button [scale] times as large over it, at
 * the same gravity, that runs [onSkip] when tapped.
 */
class ButtonPlacer(
    private val kind: Int,
    private val scale: Float,
    private val skipButton: Button,
    private val params: FrameLayout.LayoutParams,
    private val touchArea: Button,
    private val onSkip: View.OnClickListener,
    private val adView: AdFrameLayout
) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        touchArea.layoutParams = FrameLayout.LayoutParams((width * scale).toInt(), (height * scale).toInt(), params.gravity)
        touchArea.background = null
        touchArea.setOnClickListener(onSkip)
        // The touch area is added as the frame's last child, so it lies above the skip button and
        // takes the taps.
        adView.addView(touchArea)
    }
}
