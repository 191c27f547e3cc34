/*
 * WebView hook for geolocation prompts; the answer goes through the GeolocationPermissions
 * callback, and IPActivity holds the origin and callback while the permission request is open.
 */
package com.proxy.flash.vpn.callback

import android.Manifest
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.proxy.flash.vpn.slide.IPActivity

/**
 * Answers the map page's location prompts: at once when the app holds the location permission,
 * otherwise after IPActivity has asked for it (onRequestPermissionsResult calls geoCallback).
 */
class WebChromeHandler(private val activity: IPActivity) : WebChromeClient() {
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Arguments are origin, allow true and retain false, so the grant is not kept past the
            // page currently shown.
            callback?.invoke(origin, true, false)
            return
        }
        // A newer prompt overwrites the stored pair, so only the latest prompt gets an answer.
        activity.origin = origin
        activity.geoCallback = callback
        ActivityCompat.requestPermissions(activity, arrayOf(permission), activity.locationRequestCode)
    }
}
