/*
 * Each listener is bound to one file; a folder tap rebuilds the same view group through
 * BrowserCompanion with the same action, so taps inside the new listing behave alike.
 */
package app.filebrowser

import android.view.View
import android.view.ViewGroup
import java.io.File

/** A tap on a file row opens the file; a folder's row lists that folder's files instead. */
class FileClickListener(
    private val file: File,
    private val action: (File) -> Unit,
    private val viewGroup: ViewGroup
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (file.isDirectory) {
            viewGroup.removeAllViews()
            BrowserCompanion.instance.showFiles(file, "", viewGroup, action)
        } else {
            action(file)
        }
    }
}
