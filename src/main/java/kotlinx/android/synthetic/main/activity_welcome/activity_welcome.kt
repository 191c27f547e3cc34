/*
 * Gives any Activity the welcome-screen views by id. Each read throws when the current layout
 * lacks the id. ad_view is also declared for layout_ads_top.
 */
package kotlinx.android.synthetic.main.activity_welcome

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of activity_welcome, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.ad_view: com.proxy.flash.vpn.ad.AdFrameLayout
    get() = findViewById(R.id.ad_view)

val Activity.group_loading: androidx.constraintlayout.widget.Group
    get() = findViewById(R.id.group_loading)

val Activity.tv_slogan: com.proxy.flash.vpn.home.view.TextProgress
    get() = findViewById(R.id.tv_slogan)
