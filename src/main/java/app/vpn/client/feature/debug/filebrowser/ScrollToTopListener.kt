/*
 * Click handler that moves the file text's ScrollView to its top, as fullScroll with FOCUS_UP
 * does.
 */
package app.vpn.client.feature.debug.filebrowser

import android.view.View
import android.widget.ScrollView

/** Scrolls the file's text back to its start. */
class ScrollToTopListener(private val scrollView: ScrollView) : View.OnClickListener {
    override fun onClick(view: View?) {
        scrollView.fullScroll(View.FOCUS_UP)
    }
}
