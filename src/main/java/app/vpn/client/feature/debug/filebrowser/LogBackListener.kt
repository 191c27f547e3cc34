/*
 * Back button of the file lists: finishes the hosting activity, or does nothing once the fragment
 * is detached.
 */
package app.vpn.client.feature.debug.filebrowser

import android.view.View
import androidx.fragment.app.Fragment

/** Back on the file lists closes the log screen. */
class LogBackListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.activity?.finish()
    }
}
