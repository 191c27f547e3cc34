/*
 * Lets the WebView follow ordinary links itself and sends links carrying "action=" to the
 * activity. It also hides the progress bar when a page finishes.
 */
package app.vpn.base.core.callbacks

import android.webkit.WebView
import android.webkit.WebViewClient
import com.proxy.flash.vpn.slide.WebViewActivity

/**
 * Keeps navigation inside the page; a link that carries an "action=" parameter is an app command
 * and goes to WebViewActivity.handleUrl instead.
 */
class WebClient(private val activity: WebViewActivity) : WebViewClient() {
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView load the URL itself, as it does for any link without
        // "action=" anywhere in it, query or not.
        if (url == null || !url.contains("action=")) return false
        WebViewActivity.dispatchUrl(activity, url)
        // Returning true stops the WebView from loading this URL.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Hides the bar here as well as on full progress in ChromeClient.
        WebViewActivity.getProgressBar(activity).hide()
    }
}
