/*
 * Shows a three-image connect button whose visible image, background and spinner follow the VPN
 * service state. The constructor inflates the layout and picks the idle or connected look from
 * VpnController.isConnected. Later changes arrive through setStateWhenReady, which runs applyState
 * at once if the view is measured and otherwise defers it until a size is known. applyState
 * ignores a repeat of the last state, switches the images and background, and starts or stops a
 * looping rotation of the connecting image through setSpinning.
 */
package com.proxy.flash.vpn.home.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.VpnController
import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.util.CoroutineResultUtil
import com.proxy.core.bg.BaseService

class ConnectButton : ConstraintLayout {

    /**
     * Last state passed to applyState. It starts at Idle even when the constructor shows the
     * connected look, so a first Connected call is still applied while a first Idle call is
     * skipped.
     */
    private var state: BaseService.State = BaseService.State.Idle
    /**
     * Holds the running spinner so it can be cancelled later; it is null until the first
     * Connecting or Stopping state.
     */
    private var rotationAnimator: ObjectAnimator? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        addView(LayoutInflater.from(context)
                .inflate(R.layout.layout_connect, this, false))

        if (VpnController.isConnected) {
            findViewById<ImageView>(R.id.img_idle).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_connecting).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_connected).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.connect_root).setBackgroundResource(R.drawable.bg_29b738_36)
        } else {
            findViewById<ImageView>(R.id.img_idle).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_connecting).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_connected).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.connect_root).setBackgroundResource(R.drawable.bg_ff9fb1a4_36)
        }
    }

    fun setStateWhenReady(state: BaseService.State, animate: Boolean) {
        // measuredWidth stays 0 until the first measure pass, so a positive width means the view
        // already has a size.
        if (measuredWidth > 0) {
            applyState(state, animate)
        } else {
            // not measured yet: apply the state once the view has been laid out
            CoroutineResultUtil.waitForSize(context, this) { _, _ ->
                applyState(state, animate)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats forever, so it is cancelled here to stop it running after the view
        // leaves the window.
        rotationAnimator?.cancel()
    }

    private fun applyState(state: BaseService.State, animate: Boolean) {
        if (this.state == state) return
        this.state = state

        when (state) {
            // Stopping reuses the connecting look and spinner; Idle and every other state fall
            // through to the else branch.
            BaseService.State.Connecting,
            BaseService.State.Stopping -> {
                findViewById<ImageView>(R.id.img_idle).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_connecting).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_connected).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.connect_root).setBackgroundResource(R.drawable.bg_ff9fb1a4_36)
                setSpinning(true)
            }
            BaseService.State.Connected -> {
                findViewById<ImageView>(R.id.img_idle).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_connecting).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_connected).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.connect_root).setBackgroundResource(R.drawable.bg_29b738_36)
                setSpinning(false)
            }
            else -> {
                findViewById<ImageView>(R.id.img_idle).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_connecting).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_connected).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.connect_root).setBackgroundResource(R.drawable.bg_ff9fb1a4_36)
                setSpinning(false)
            }
        }
    }

    private fun setSpinning(spinning: Boolean) {
        if (spinning) {
            // Cancel any earlier animator first, so that moving from Connecting to Stopping does
            // not leave a second animator rotating the same image.
            rotationAnimator?.cancel()
            rotationAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_connecting), "rotation", 0f, 360f).apply {
                // One full 0 to 360 degree turn every 1000 ms, with linear timing and infinite
                // restarts, gives a steady spin of one turn per second.
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                start()
            }
        } else {
            rotationAnimator?.cancel()
        }
    }
}
