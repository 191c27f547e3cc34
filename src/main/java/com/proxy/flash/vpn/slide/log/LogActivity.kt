/*
 * Log screen activity that adds nothing to its base class's creation and only reports activity_log
 * as its layout id.
 */
package com.proxy.flash.vpn.slide.log

import android.os.Bundle
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity

class LogActivity : DarkmagicAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_log
    }
}
