/*
 * Share button of a file's page: wraps the file at path in a content URI, builds a send intent
 * that grants read access, and starts a chooser titled with the file name.
 */
package app.vpn.client.feature.debug.filebrowser

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/** Shares the shown file through the app's file provider. */
class ShareFileListener(private val fragment: Fragment, private val path: String) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A detached fragment has no context, so the tap is dropped.
        val context = fragment.context ?: return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, File(path).name))
    }
}
