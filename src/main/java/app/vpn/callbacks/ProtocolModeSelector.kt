/*
 * Applies a protocol mode: it marks the activity to set a result, updates its details, stores the
 * mode under "proxy_mode" in the profile config, records it as current, tracks an analytics action
 * and checks one radio button. invoke lets the selector be passed wherever a function taking the
 * mode string is expected.
 */
package app.vpn.callbacks

import android.view.View

import app.analytics2.AnalyticsManager
import app.config2.ProfileConfig
import com.proxy.flash.vpn.slide.ProtocolActivity

class ProtocolModeSelector(
    private val activity: ProtocolActivity,
    private val tempView: View
) : Function1<String, Unit> {
    fun selectProtocolMode(protocol: String) {
        ProtocolActivity.setShouldSetResult(activity, true)
        ProtocolActivity.updateDetails(activity, protocol)
        ProfileConfig.getInstance().put("proxy_mode", protocol)
        ProtocolActivity.setCurrentProtocol(activity, protocol)
        // Only these five values send an analytics action, so any other string is still saved but
        // not tracked.
        when (protocol) {
            "mode_auto" -> AnalyticsManager.getInstance()
                .trackAction("protocol_click_auto")

            "A" -> AnalyticsManager.getInstance()
                .trackAction("protocol_click_modeA")

            "B" -> AnalyticsManager.getInstance()
                .trackAction("protocol_click_modeB")

            "C" -> AnalyticsManager.getInstance()
                .trackAction("protocol_click_modeC")

            "D" -> AnalyticsManager.getInstance()
                .trackAction("protocol_click_modeD")
        }
        // The checked button is chosen by identity with tempView, not by the protocol value, so it
        // follows the view given at construction, unlike the tag match in ProtocolModeConfirm.
        for (rb in ProtocolActivity.getRadioButtons(activity)) {
            rb.isChecked = (rb === tempView)
        }
    }

    override fun invoke(protocol: String) {
        selectProtocolMode(protocol)
    }
}
