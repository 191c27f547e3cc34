/*
 * Applies or rolls back a pending protocol-mode choice once the user answers a confirmation.
 */
package app.vpn.callbacks

import app.config2.ProfileConfig
import com.proxy.flash.vpn.slide.ProtocolActivity

class ProtocolModeConfirm(
    private val activity: ProtocolActivity,
    private val modeSelector: ProtocolModeSelector,
    private val tempSelectedStr: String
) : Function1<Boolean, Unit> {
    override fun invoke(confirm: Boolean) {
        if (confirm) {
            modeSelector.selectProtocolMode(tempSelectedStr)
            // On confirm, the mode is saved through the selector, result code 6 is set and the
            // activity closes.
            activity.setResult(6)
            activity.finish()
        } else {
            // On decline, a radio button is checked only if its tag equals the stored proxy mode,
            // which restores the previous selection.
            val currentMode = ProfileConfig.getInstance().getProxyMode()
            for (rb in ProtocolActivity.getRadioButtons(activity)) {
                rb.isChecked = (rb.tag == currentMode)
            }
        }
    }
}
