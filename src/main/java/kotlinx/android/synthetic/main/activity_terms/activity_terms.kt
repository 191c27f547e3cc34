package kotlinx.android.synthetic.main.activity_terms

import android.app.Activity
import com.flashvpn.fast.unblock.unlimited.proxy.R

/* The views of activity_terms, found by id (the Gradle-only synthetic plugin is not used). */

val Activity.txt_content: android.widget.TextView
    get() = findViewById(R.id.txt_content)
