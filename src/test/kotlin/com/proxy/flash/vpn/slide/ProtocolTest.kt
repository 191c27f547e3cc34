/*
 * Robolectric tests that drive ProtocolActivity by tapping its views, then read back the proxy
 * mode saved in the ProfileConfig singleton, the result code the activity set, and any dialog it
 * opened. Each test builds a fresh activity. VpnController.state is set on the controller itself
 * rather than on an activity, so the connected test puts it back to Idle in a finally block even
 * when an assertion fails.
 */
package com.proxy.flash.vpn.slide

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config.VpnController
import app.config2.ProfileConfig
import com.proxy.core.bg.BaseService
import com.flashvpn.fast.unblock.unlimited.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProtocolTest {
    @Test
    fun chosenModesAreStoredAndBackReportsTheChange() {
        val activity = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        // Option B is saved as the plain value "B", while the automatic option is saved as
        // "mode_auto"; the tv_name label shows the text of the chosen mode.
        activity.findViewById<View>(R.id.protocol_b).performClick()
        assertEquals("B", ProfileConfig.getInstance().getProxyMode())
        assertEquals(activity.getString(R.string.mode_b), activity.findViewById<TextView>(R.id.tv_name).text)
        activity.findViewById<View>(R.id.protocol_auto).performClick()
        assertEquals("mode_auto", ProfileConfig.getInstance().getProxyMode())
        // After tapping B and then auto, only the button tagged mode_auto is checked, so choosing
        // one mode must clear the earlier check.
        assertEquals(listOf("mode_auto"), activity.radioButtons.filter { it.isChecked }.map { it.tag })

        // Pressing back after a change is expected to finish the activity with result code 7.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(7, shadowOf(activity).resultCode)
    }

    @Test
    fun whileConnectedTheConfirmedModeIsTheLastTapped() {
        // The test starts from mode_auto with the state set to Connected; in that state a tap is
        // not saved once it is cancelled.
        ProfileConfig.getInstance().setString("proxy_mode", "mode_auto")
        VpnController.state = BaseService.State.Connected
        try {
            val activity = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.protocol_a).performClick()
            activity.findViewById<View>(R.id.btn_i_cancel).performClick()
            assertEquals("mode_auto", ProfileConfig.getInstance().getProxyMode())
            activity.findViewById<View>(R.id.protocol_b).performClick()
            // Confirming after tapping B saves B, the last mode tapped, and sets result code 6
            // rather than the 7 that back gives in the first test.
            activity.findViewById<View>(R.id.btn_i_confirm).performClick()
            assertEquals("B", ProfileConfig.getInstance().getProxyMode())
            assertEquals(6, shadowOf(activity).resultCode)
        } finally {
            VpnController.state = BaseService.State.Idle
        }
    }

    @Test
    fun modeCDomainIsCheckedBeforeItIsSaved() {
        val activity = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()
        val field = activity.findViewById<EditText>(R.id.et_domain)
        // Text that is not a domain is not saved; instead a dialog opens, and its title is checked
        // against the invalid_domain string.
        field.setText("not a domain")
        activity.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(activity.getString(R.string.invalid_domain), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)

        field.setText("example.org")
        activity.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals("https://example.org", ProfileConfig.getInstance().getString("modec_domain", null))
        assertEquals("https://example.org", field.text.toString())
    }
}
