/*
 * Drives WebViewActivity's progress bar from the page's load progress.
 */
package app.vpn.base.core.callbacks

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.proxy.flash.vpn.slide.WebViewActivity

/** Shows the progress bar while the page loads and hides it when loading is done. */
class ChromeClient(private val activity: WebViewActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        val bar = WebViewActivity.getProgressBar(activity)
        // Progress runs from 0 to 100, and any value below 100 keeps the bar showing.
        if (newProgress >= 100) bar.hide() else bar.show()
    }
}
