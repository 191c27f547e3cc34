/*
 * Builds one row view per file in a directory whose name starts with a given prefix, showing its
 * name, computed size and modification date. Each row is appended to the supplied container. A
 * click on a row goes to a FileClickListener, which gets the file, the callback and the container.
 * One shared renderer is created lazily through FileListFactory.
 */
package app.filebrowser

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.support.device.computeSize
import app.support.device.formatSize
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListRenderer {

    @SuppressLint("InflateParams")
    fun showFiles(
        fbDir: File,
        prefix: String,
        viewGroup: ViewGroup,
        action: (File) -> Unit
    ) {
        // A missing path or a plain file adds nothing. Rows are only appended, so any children
        // already in viewGroup stay in place.
        if (fbDir.exists() && fbDir.isDirectory) {
            val files = fbDir.listFiles { pathname -> pathname.name.startsWith(prefix) }
            for (file in files) {
                // The row is inflated without a parent, so its layout params are set by hand
                // below: full width and a fixed 50dp height.
                val layout = LayoutInflater.from(APP.appContext).inflate(R.layout.layout_file, null)
                layout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    CoroutineResultUtil.dpToPx(APP.appContext, 50)
                )
                val name = layout.findViewById<View>(R.id.tv_name) as TextView
                val size = layout.findViewById<View>(R.id.tv_size) as TextView
                val time = layout.findViewById<View>(R.id.tv_time) as TextView

                name.text = file.name
                size.text = file.computeSize().formatSize()
                // A new formatter is built for each row, using the default locale and a
                // year.month.day pattern.
                time.text = SimpleDateFormat(
                    "yyyy.MM.dd",
                    Locale.getDefault()
                ).format(Date(file.lastModified()))
                layout.setOnClickListener(FileClickListener(file, action, viewGroup))
                viewGroup.addView(layout)
            }
        }
    }

    companion object {
        /**
         * In synchronized mode FileListFactory is invoked at most once, even across threads.
         * BrowserCompanion.instance reads through this delegate.
         */
        val instanceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, FileListFactory)
    }
}
