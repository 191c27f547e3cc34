package kotlinx.android.synthetic.main.layout_ads_top

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of layout_ads_top, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.ad_view: com.proxy.flash.vpn.ad.AdFrameLayout
    get() = findViewById(R.id.ad_view)
