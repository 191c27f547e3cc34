/*
 * Closes the account chooser by removing its view from the container, then asks the helper for
 * result dialog 0.
 */
package app.account3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo

/**
 * OK on the account chooser: the server's account (first row) is taken over with
 * updateUserStatus, the local one is kept as it is; the chooser then closes with a success result.
 */
class ChooseAccountClickListener(
    private val helper: AccountStatusHelper,
    private val view: View,
    private val info: UserStatusInfo,
    private val activity: Activity,
    private val container: ViewGroup
) : View.OnClickListener {
    override fun onClick(clicked: View?) {
        // Only a checked first row changes anything; when the second row is chosen, the server's
        // info is discarded.
        if (view.findViewById<RadioButton>(R.id.rb_1).isChecked) helper.updateUserStatus(info)
        container.removeView(view)
        // Code 0 is passed whichever row was chosen.
        helper.showResultDialog(0)
    }
}
