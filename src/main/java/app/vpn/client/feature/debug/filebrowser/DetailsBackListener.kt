/*
 * Back button of a file's page: pops the fragment back stack, or does nothing when the fragment
 * has no manager.
 */
package app.vpn.client.feature.debug.filebrowser

import android.view.View
import androidx.fragment.app.Fragment

/** Back on a file's page returns to the file lists. */
class DetailsBackListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.fragmentManager?.popBackStack()
    }
}
