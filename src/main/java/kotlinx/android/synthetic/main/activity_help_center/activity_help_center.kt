/*
 * Gives any Activity the help-center views by id. Each read calls findViewById again, and an
 * absent id or a view of another class makes the read throw.
 */
package kotlinx.android.synthetic.main.activity_help_center

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of activity_help_center, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.tv_bar_title: android.widget.TextView
    get() = findViewById(R.id.tv_bar_title)

val Activity.tv_contact: android.widget.TextView
    get() = findViewById(R.id.tv_contact)

val Activity.view_back: android.view.View
    get() = findViewById(R.id.view_back)
