/*
 * Holds the activity and the restore's status code; onDismiss and onLinkClick do nothing.
 */
package app.account3

import android.app.Activity
import android.app.Dialog
import app.dialogs.MessageDialog

/** The restore result dialog: OK closes it; a successful restore (code 0) also closes the screen. */
class ResultDialogListener(private val activity: Activity, private val statusCode: Int) : MessageDialog.DialogListener {
    override fun onDismiss() {
    }

    override fun onButtonClick(dialog: Dialog?, confirm: Boolean) {
        dialog?.dismiss()
        // The isFinishing check keeps a second confirm from finishing the activity twice, and a
        // cancel only dismisses.
        if (confirm && statusCode == 0 && !activity.isFinishing) activity.finish()
    }

    override fun onLinkClick(text: String?) {
    }
}
