/*
 * On every click, closes the dialog held in the shared Ref and then runs the action passed at
 * construction.
 */
package app.home.connect

import android.view.View
import app.dialogs.SimpleDialog
import kotlin.jvm.internal.Ref

internal class DismissThenRunClickListener(
    private val dialogRef: Ref.ObjectRef<SimpleDialog>,
    private val action: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Dismissed first so the action runs with the dialog closed; the action runs even with no
        // dialog.
        dialogRef.element?.dismiss()
        action.invoke()
    }
}
