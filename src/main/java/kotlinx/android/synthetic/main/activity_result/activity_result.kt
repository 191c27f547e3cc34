/*
 * Gives any Activity the result-screen views by id, looked up again on every read. layout_ad is
 * typed as a plain View, so callers can change it only as one, for example its visibility.
 */
package kotlinx.android.synthetic.main.activity_result

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of activity_result, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.img_flag: android.widget.ImageView
    get() = findViewById(R.id.img_flag)

val Activity.img_rate: android.widget.ImageView
    get() = findViewById(R.id.img_rate)

val Activity.img_state: android.widget.ImageView
    get() = findViewById(R.id.img_state)

val Activity.layout_ad: android.view.View
    get() = findViewById(R.id.layout_ad)

val Activity.tv_server: android.widget.TextView
    get() = findViewById(R.id.tv_server)

val Activity.tv_state: android.widget.TextView
    get() = findViewById(R.id.tv_state)
