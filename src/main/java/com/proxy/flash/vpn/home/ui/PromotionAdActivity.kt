/*
 * Plays a promotion video in the VpnPlayer view and ends with a result when the player rejects.
 * The activity registers itself as the player's ServiceCallback and attaches a
 * PromotionTouchListener. accept resumes playback, and reject closes the screen through
 * finishWithResult. onPause pauses the player and onDestroy releases it. The companion object lets
 * Java callers read the private promotionUrl and close the screen.
 */
package com.proxy.flash.vpn.home.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.home.connect.PromotionTouchListener
import app.ui.callback.PlayerSurface
import app.ui.callback.ServiceCallback
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.base.view.VideoViewPlayer

class PromotionAdActivity : DarkmagicAppCompatActivity(), ServiceCallback {

    private val promotionUrl =
        "idleminer.autoclicker.idlecarfactory&referrer=utm_source%3DIndiaMeast%26utm_campaign%3DUFO"
    lateinit var mVideoPlayer: VideoViewPlayer

    /**
     * Sets result code 4 with the extra "done"=true before finish(), so the caller's
     * activity-result callback receives both. Both reject and closeWithResult reach this method.
     */
    fun finishWithResult() {
        val result = Intent().apply {
            putExtra("done", true)
        }
        setResult(4, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mVideoPlayer is lateinit, so onPause, onDestroy and accept all depend on this assignment
        // having run. The cast throws ClassCastException if the view with this id is not a
        // VideoViewPlayer.
        mVideoPlayer = findViewById<View>(R.id.id_video_player) as VideoViewPlayer
        mVideoPlayer.setMediaListener(this)
        mVideoPlayer.setOnTouchListener(PromotionTouchListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoPlayer.release()
    }

    /**
     * Playback restarts whenever the player accepts a surface. Returning true reports the callback
     * as handled.
     */
    override fun accept(surface: PlayerSurface?): Boolean {
        mVideoPlayer.resumePlayback()
        return true
    }

    override fun acceptWithCode(surface: PlayerSurface?, errorCode: Int, message: String?): Boolean = true

    override fun acceptWithRatio(surface: PlayerSurface?, wide: Boolean, ratio: Float): Boolean = true

    override fun destroy() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_promotion
    }

    override fun onPause() {
        super.onPause()
        mVideoPlayer.pausePlayback()
    }

    /**
     * A rejected surface ends the screen with the same result as closeWithResult.
     */
    override fun reject(surface: PlayerSurface?): Boolean {
        finishWithResult()
        return true
    }

    companion object {
        @JvmStatic fun getPromotionUrl(activity: PromotionAdActivity) = activity.promotionUrl

        @JvmStatic fun closeWithResult(activity: PromotionAdActivity) = activity.finishWithResult()
    }
}
