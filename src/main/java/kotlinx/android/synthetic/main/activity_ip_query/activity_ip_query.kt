/*
 * Gives any Activity the ip-query views by id, looked up again on every read.
 */
package kotlinx.android.synthetic.main.activity_ip_query

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of activity_ip_query, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.id_webview: android.webkit.WebView
    get() = findViewById(R.id.id_webview)

val Activity.layout_loading: android.view.View
    get() = findViewById(R.id.layout_loading)

/**
 * A layout view that is not a ContentLoadingProgressBar makes this read throw ClassCastException,
 * because the declared type is the cast.
 */
val Activity.progress_bar: androidx.core.widget.ContentLoadingProgressBar
    get() = findViewById(R.id.progress_bar)

val Activity.title_bar_bg: android.view.View
    get() = findViewById(R.id.title_bar_bg)

/**
 * This shares its name with the help-center property; the import decides which one applies.
 */
val Activity.tv_bar_title: android.widget.TextView
    get() = findViewById(R.id.tv_bar_title)

val Activity.view_back: android.view.View
    get() = findViewById(R.id.view_back)
