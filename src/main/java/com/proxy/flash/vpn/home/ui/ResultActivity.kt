/*
 * Shows the result of a VPN connect or disconnect. onCreate reads the result type and broadcasts
 * it on the main dispatcher. It then posts the show-connect-ad event and sets the state icon, text
 * and analytics action. Next it fills the flag and server name from the saved VPN profile. Last,
 * it hides the ad area and starts a native ad load for ResultAdListener. onResume and onPause set
 * ConnectAdManager's shown flag, so the flag is true only while this screen is in the foreground.
 */
package com.proxy.flash.vpn.home.ui

import android.os.Bundle
import android.view.View
import app.ad.loader.AdCache
import app.config.VpnController
import app.ads.ConnectAdManager
import app.home.connect.broadcastVpn
import app.home.connect.ResultAdListener
import app.delegate.ApiEndpoints
import app.analytics2.AnalyticsManager
import app.support.device.DeviceInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import app.receiver.EventBus
import kotlinx.android.synthetic.main.activity_result.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ResultActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Close finishes the screen, and rate passes this app's own package name to
     * DeviceInfo.openPlayStore. Any other id, or a null view, is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_close -> finish()
            R.id.img_rate -> DeviceInfo.openPlayStore(packageName)
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // A missing extra defaults to false, so the disconnected branch is shown.
        val connected = intent.getBooleanExtra("key_result_type", false)
        ConnectAdManager.logMessage("ResultActivity onCreate")
        // Launching on Dispatchers.Main from the main thread queues broadcastVpn to run after
        // onCreate returns. GlobalScope keeps the coroutine independent of this activity's
        // lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            broadcastVpn(connected)
        }
        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad")
        val customIcon = intent.getStringExtra("key_special_flag")
        if (connected) {
            img_state.setImageResource(R.mipmap.result_connect)
            tv_state.text = getString(R.string.connect_succeed)
            AnalyticsManager.getInstance().trackAction("connected_show")
        } else {
            img_state.setImageResource(R.mipmap.result_disconnect)
            tv_state.text = getString(R.string.disconnected)
            AnalyticsManager.getInstance().trackAction("disconnected_show")
        }
        // With no saved profile, the flag image and server text keep their layout defaults.
        val vpnProfile = VpnController.loadProfile()
        if (vpnProfile != null) {
            val countryName = vpnProfile.countryName
            val cityName = vpnProfile.cityName
            val countryCode = vpnProfile.countryCode
            // Without a custom icon the flag resource of the server's country is shown
            val iconUrl = if (customIcon.isNullOrEmpty()) {
                // A null country code is passed as an empty string.
                ApiEndpoints.instance.getFlagIcon(countryCode ?: "")
            } else {
                customIcon
            }
            val requestManager = Glide.with(this)
            requestManager.load(iconUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(img_flag)
            // For example, city "Paris" and country "France" give "Paris(France)". Null fields
            // print as "null".
            tv_server.text = "$cityName($countryName)"
        }
        img_rate.setOnClickListener(this)
        // The ad container is hidden before the load starts. The loaded ad is handed to a
        // ResultAdListener built with this activity.
        layout_ad.visibility = View.GONE
        AdCache().load(APP.app, AdPosition.RESULT_NATIVE_AD, ResultAdListener(this))
    }

    override fun onPause() {
        super.onPause()
        // Cleared here and set in onResume, so the flag follows whether this screen is visible.
        ConnectAdManager.onAdShownFlag(false)
    }

    override fun onResume() {
        super.onResume()
        ConnectAdManager.onAdShownFlag(true)
    }
}
