/*
 * Shows one text file's name and full contents, with a back button, a share button and a button
 * that scrolls back to the top. The path comes from the "key_path" argument. A null, empty or
 * nonexistent path shows a fixed error title and message instead, and the share and scroll buttons
 * then get no listeners. The inflated view is cached in mView, so the file is read only once per
 * fragment instance.
 */
package com.proxy.flash.vpn.slide.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.ui.fragment.BaseFragment
import app.vpn.client.feature.debug.filebrowser.DetailsBackListener
import app.vpn.client.feature.debug.filebrowser.ScrollToTopListener
import app.vpn.client.feature.debug.filebrowser.ShareFileListener
import com.flashvpn.fast.unblock.unlimited.proxy.R
import java.io.File

class DetailsFragment : BaseFragment() {

    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates and binds; later calls return the cached view without
        // re-reading the file, so its text may be stale.
        if (!this::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_details, container, false)
            val tvTitle = mView.findViewById<View>(R.id.tv_title) as TextView
            val tvContent = mView.findViewById<View>(R.id.tv_content) as TextView
            val imgBack = mView.findViewById<View>(R.id.img_back) as ImageView
            val imgShare = mView.findViewById<View>(R.id.img_share) as ImageView
            val imgDown = mView.findViewById<View>(R.id.img_down) as ImageView
            val scrollView = mView.findViewById<View>(R.id.scroll_view) as ScrollView
            imgBack.setOnClickListener(DetailsBackListener(this))

            val path = arguments?.getString("key_path")
            if (path == null || path.isEmpty()) {
                tvTitle.text = "错误"
                tvContent.text = "找不到目标文件"
            } else {
                val file = File(path)
                if (!file.exists()) {
                    tvTitle.text = "错误"
                    tvContent.text = "找不到目标文件"
                } else {
                    tvTitle.text = file.name
                    // readText loads the entire file as UTF-8 into the TextView in one step.
                    tvContent.text = file.readText()
                    // Sharing and scrolling are wired only here, after the file is confirmed to
                    // exist.
                    imgShare.setOnClickListener(ShareFileListener(this, path))
                    imgDown.setOnClickListener(ScrollToTopListener(scrollView))
                }
            }
        }
        return mView
    }
}
