/*
 * Shows details about the device's current public IP address, along with a map centred on its
 * location in a web view. onCreate configures the web view and loading indicator, then starts a
 * lookup through DomainUtils.queryIpLocation with IpResultHandler. loadIpInfo and
 * loadIpInfoFallback start two further lookups with their own handlers, and the companion object
 * exposes them together with isPageInvalid. When a result arrives, loadPlaceId or
 * loadShopNearByPlaceId hides the loading layout, fills seven info rows through bindInfoRow and
 * loads the map URL.
 */
package com.proxy.flash.vpn.slide

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebSettings
import org.json.JSONObject
import java.util.Locale
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import app.config.VpnController
import app.account2.DomainUtils
import com.proxy.flash.vpn.ad.adenum.AdPosition
import app.ad.loader.AdCache
import com.proxy.flash.vpn.base.APP
import app.vpn.callbacks.IpCheckHandler
import app.vpn.callbacks.IpFallbackHandler
import app.vpn.callbacks.IpResultHandler
import com.proxy.flash.vpn.callback.WebChromeHandler
import app.ads.ConnectAdManager
import app.delegate.ApiEndpoints
import kotlinx.android.synthetic.main.activity_ip_query.*

class IPActivity : DarkmagicAppCompatActivity() {

    // origin and geoCallback are read in onRequestPermissionsResult to answer a web page
    // geolocation request, and both stay null until assigned.
    var origin: String? = null
    var geoCallback: GeolocationPermissions.Callback? = null

    override fun getLayoutId() = R.layout.activity_ip_query

    // Coordinates are appended to this prefix as "lat,lng"; for example, 40.7 and -74.0 give
    // ...center=40.7,-74.0.
    val mapUrlPrefix = "https://www.google.com/maps/@?api=1&map_action=map&center="
    // Request code that onRequestPermissionsResult matches before answering geoCallback.
    val locationRequestCode = 16

    // Sets ConnectAdManager.skipAdFlag before the normal back handling, and the toolbar back view
    // also goes through this method.
    override fun onBackPressed() {
        ConnectAdManager.skipAdFlag = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts loading the ad for the MAIN_BACK_AD position as soon as the screen is created.
        AdCache().load(APP.context, AdPosition.MAIN_BACK_AD)

        tv_bar_title.text = "IP"
        title_bar_bg.setBackgroundColor(Color.parseColor("#F9F9F9"))
        view_back.setOnClickListener { onBackPressed() }
        val webSettings = id_webview.settings
        id_webview.clearHistory()
        webSettings.javaScriptEnabled = true
        // Caching is off, so each map load fetches fresh content.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true

        progress_bar.show()
        progress_bar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.progress_bar),
            PorterDuff.Mode.MULTIPLY
        )
        id_webview.webChromeClient = WebChromeHandler(this)
        layout_loading.visibility = View.VISIBLE
        // 获取国家信息
        val countryIso =
            if (VpnController.instance.isConnected) VpnController.instance.loadProfile()?.userCountry else null
        // A country code is sent only while the VPN reports connected and its profile has one;
        // otherwise the lookup gets null.
        DomainUtils.instance.queryIpLocation(pages = countryIso, successCallback = IpResultHandler(this))
    }

    // Repeats the country selection from onCreate but asks DomainUtils.requestIpInfo, with
    // IpFallbackHandler receiving the result.
    fun loadIpInfo() {
        val countryIso =
            if (VpnController.instance.isConnected) VpnController.instance.loadProfile()?.userCountry else null
        DomainUtils.instance.requestIpInfo(pages = countryIso, successCallback = IpFallbackHandler(this))
    }

    // Same country selection again, through requestPaymentInfo, with the result reported to
    // IpCheckHandler.
    fun loadIpInfoFallback() {
        val countryIso =
            if (VpnController.instance.isConnected) VpnController.instance.loadProfile()?.userCountry else null
        DomainUtils.instance.requestPaymentInfo(pages = countryIso, successCallback = IpCheckHandler(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationRequestCode) {
            // An empty result array counts as denied, and the final false tells the web view not
            // to remember the decision.
            val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            geoCallback?.invoke(origin, isGranted, false)
        }
    }

    // True once the activity is finishing or destroyed, which lets callers avoid touching the
    // views of a closed screen.
    fun isPageInvalid(): Boolean = isDestroyed || isFinishing

    /** Shows the looked-up address: the info rows, and the map centred on it. */
    fun loadShopNearByPlaceId(latitude: String, longitude: String, ip: String, info: JSONObject) {
        layout_loading.visibility = View.GONE
        // Prefers country_code and falls back to country, and if neither exists the IP row is
        // bound with an empty code. Locale("", "US").displayCountry yields the country name in the
        // device language, such as United States.
        val country = info.optString("country_code", info.optString("country"))
        bindInfoRow(R.id.item_ip, ip, country)
        bindInfoRow(R.id.item_country, Locale("", country).displayCountry)
        bindInfoRow(R.id.item_city, info.optString("city"))
        bindInfoRow(R.id.item_region, info.optString("region"))
        bindInfoRow(R.id.item_provider, info.optString("org"))
        bindInfoRow(R.id.item_lat, latitude)
        bindInfoRow(R.id.item_lng, longitude)
        id_webview.loadUrl("$mapUrlPrefix$latitude,$longitude")
    }

    /** The same for a reply that gives the position as "latitude,longitude". */
    fun loadPlaceId(latlong: String, ip: String, country: String, info: JSONObject) {
        // Splits on commas, so "48.85,2.35" gives latitude 48.85 and longitude 2.35, and without a
        // comma the longitude becomes empty. The given country replaces any country_code in info,
        // so it takes precedence in loadShopNearByPlaceId.
        val parts = latlong.split(",")
        info.put("country_code", country)
        loadShopNearByPlaceId(parts[0], parts.getOrElse(1) { "" }, ip, info)
    }

    // Entry points that forward to the instance methods, for callers holding an IPActivity.
    companion object {
        fun isActivityGone(activity: IPActivity) = activity.isPageInvalid()

        fun invokeLoadIpInfo(activity: IPActivity) = activity.loadIpInfo()

        fun invokeLoadIpInfoFallback(activity: IPActivity) = activity.loadIpInfoFallback()
    }

    // Fills the included row found by layoutId: it sets the value, picks the label from the row id
    // and hides the flag icon except on the IP row, where countryIso chooses the flag. Ids outside
    // the seven known rows get an empty label.
    fun bindInfoRow(@IdRes layoutId: Int, value: String, countryIso: String = "") {
        val parent = findViewById<View>(layoutId)
        val nameText = parent.findViewById<View>(R.id.tv_name) as TextView
        val valueText = parent.findViewById<View>(R.id.tv_value) as TextView
        val flag = parent.findViewById<View>(R.id.img_icon) as ImageView

        flag.visibility = View.GONE
        valueText.text = value

        when (layoutId) {
            R.id.item_city -> nameText.text = getString(R.string.city)
            R.id.item_country -> nameText.text = getString(R.string.country)
            R.id.item_ip -> {
                flag.visibility = View.VISIBLE
                flag.setImageResource(ApiEndpoints.instance.getFlagIcon(countryIso))
                nameText.text = "IP"
            }
            R.id.item_lat -> nameText.text = getString(R.string.latitude)
            R.id.item_lng -> nameText.text = getString(R.string.longitude)
            R.id.item_provider -> nameText.text = getString(R.string.provider)
            R.id.item_region -> nameText.text = getString(R.string.region)
            else -> nameText.text = ""
        }
    }
}
