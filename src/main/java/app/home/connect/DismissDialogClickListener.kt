/*
 * Shares a Ref with the code that builds the dialog, so the listener can be created before the
 * dialog it closes exists.
 */
package app.home.connect

import android.view.View
import app.dialogs.SimpleDialog
import kotlin.jvm.internal.Ref

/** Listener for dialog close actions. */
internal class DismissDialogClickListener(private val dialogRef: Ref.ObjectRef<SimpleDialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog is read at click time; nothing happens while none is assigned.
        dialogRef.element?.dismiss()
    }
}
