/*
 * A Robolectric test that follows one WebViewActivity round trip. A host activity starts the page
 * for a result, and the test checks the page's URL. The page's JavaScript bridge then signs up a
 * fresh account. Finally, a connection link closes the page with the chosen server.
 * StandIn.start() runs before any activity is built. The bridge's reply is awaited by idling the
 * main looper, since it may arrive after loginIn returns.
 */
package com.proxy.flash.vpn.slide

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @Test
    fun pageSignsUpThroughTheBridgeAndPicksAServerToConnect() {
        StandIn.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bundle = Bundle().apply { putString("key_title", "Offer"); putString("key_version", "2") }
        // Request code 9 is passed through to the started activity. The title Offer and the
        // version 2 from the bundle come back joined as the web tag Offer2.
        WebViewActivity.start(host, "https://127.0.0.1:18443/offer?from=app", bundle, 9)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(9, started.requestCode)
        // The page is built from the intent that the host tried to start, because Robolectric
        // records the start instead of launching it.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.web_view)
        // The URL already has a query, so the page's own parameters are expected to follow an
        // added &.
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://127.0.0.1:18443/offer?from=app&"))

        // the page's sign-up form calls the app, which registers, logs in and answers the page
        val email = "web${System.nanoTime()}@mail.test"
        (shadowOf(webView).getJavascriptInterface("androidJs") as WebViewActivity.JsBridge).loginIn(email, "secret1", true)
        // Waits up to 20 seconds, idling the main looper every 20 ms so that work posted there
        // gets to run.
        val end = System.currentTimeMillis() + 20_000
        while (shadowOf(webView).lastEvaluatedJavascript == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val answer = shadowOf(webView).lastEvaluatedJavascript
        // The answer is passed as the failure message, so a wrong or missing reply shows up in the
        // failure.
        assertTrue(answer, answer.startsWith("javascript:getAppInfo({\"email\":\"$email\",\"token\":\""))

        // a link with action=connection returns the chosen server to the main screen
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "https://127.0.0.1:18443/offer?action=connection&country_code=US&city=New-York&ss_type=free&uuid=us-nyc&is_special=false&img_src=x")
        assertTrue(page.isFinishing)
        assertEquals(1, shadowOf(page).resultCode)
        val data = shadowOf(page).resultIntent
        // The link's city New-York comes back as New York, with the hyphen turned into a space;
        // result code 1 is set with this data.
        assertEquals("New York", data.getStringExtra("key_server"))
        assertEquals("US", data.getStringExtra("key_country_code"))
        assertEquals("Offer2", data.getStringExtra("key_web_tag"))
    }
}
