/*
 * Checks the IP information screen in two ways. One test waits for the backend's answer to fill
 * the address, latitude and country rows. The other answers the web map's location prompt through
 * a runtime permission request.
 */
package com.proxy.flash.vpn.slide

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.TextView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IpLookupTest {
    @Test
    fun ipScreenShowsTheCallersAddressAndPlace() {
        StandIn.start()
        val activity = Robolectric.buildActivity(IPActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        // A visible loading view means the lookup is still running; the loop waits until it hides
        // or twenty seconds pass.
        while (activity.findViewById<View>(R.id.layout_loading).visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Each item is an included row with its own tv_value, so the row is found by id first and
        // the value inside it.
        fun row(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.tv_value).text.toString()
        // The address shown is the one the local backend saw on this test's request.
        assertEquals("127.0.0.1", row(R.id.item_ip))
        assertEquals("51.51", row(R.id.item_lat))
        assertEquals("United Kingdom", row(R.id.item_country))
    }

    @Test
    fun mapPageLocationPromptIsAnsweredWithTheUsersGrant() {
        val activity = Robolectric.buildActivity(IPActivity::class.java).setup().get()
        val answers = ArrayList<Pair<String?, Boolean>>()
        // The callback records each origin and grant, so the test sees exactly what the page is
        // told.
        val prompt = GeolocationPermissions.Callback { origin, allow, _ -> answers.add(origin to allow) }
        val chrome = shadowOf(activity.findViewById<WebView>(R.id.id_webview)).webChromeClient
        // Raising the prompt through the WebView's chrome client makes the activity request a
        // permission with request code 16 rather than answering at once.
        chrome.onGeolocationPermissionsShowPrompt("https://maps.test", prompt)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(16, request.requestCode)
        // Reporting a grant for that same request code makes the activity answer the held callback
        // with the original origin and allow true.
        activity.onRequestPermissionsResult(16, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf<Pair<String?, Boolean>>("https://maps.test" to true), answers)
    }
}
