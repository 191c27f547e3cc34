/*
 * Callbacks that MessageDialog calls for the restore flow's message; only the link callback starts
 * anything, and the rest close the dialog or ignore the event.
 */
package app.vpn.client.main.subscription

import android.app.Dialog
import android.content.Context
import android.content.Intent
import app.dialogs.MessageDialog
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.slide.FeedbackActivity

/**
 * The invalid-subscription dialog of the restore flow: confirm only closes it, the contact link
 * opens the feedback screen.
 */
class ReconnectListener(private val context: Context) : MessageDialog.DialogListener {
    override fun onDismiss() {
    }

    override fun onButtonClick(dialog: Dialog?, confirm: Boolean) {
        dialog?.dismiss()
    }

    override fun onLinkClick(text: String?) {
        // Links are told apart by their text, so this matches only when the tapped text equals the
        // contact_us_small string in the current locale.
        if (text == context.getString(R.string.contact_us_small)) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
