package com.proxy.flash.vpn.home.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.core.bg.ServiceHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun connectAfterConsentFetchesSmartServersTestsThemAndOpensTheResultScreen() {
        StandIn.start()
        ServiceHost.bindVpnService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(activity.getString(R.string.vpn_is_off), activity.findViewById<TextView>(R.id.tv_state).text)

        activity.findViewById<View>(R.id.btn_connect).performClick()
        val consent = shadowOf(activity).nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)

        val app = RuntimeEnvironment.getApplication()
        var opened: String? = null
        val end = System.currentTimeMillis() + 30_000
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
            opened = shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(ResultActivity::class.java.name, opened)
    }
}
