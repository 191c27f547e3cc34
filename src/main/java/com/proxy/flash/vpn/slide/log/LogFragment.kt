/*
 * Builds a debug screen of device and configuration values plus four file lists. On first creation
 * it inflates the layout and fills six info rows through bindInfoRow. It then has BrowserCompanion
 * fill four containers, each from a directory and a name. Every listed entry shares one callback
 * that opens the file in DetailsFragment. That callback replaces the container this fragment sits
 * in and adds the change to the back stack, so back returns here. The view is cached in mView, so
 * rows and lists are built only once per instance.
 */
package com.proxy.flash.vpn.slide.log

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import app.ui.fragment.BaseFragment
import app.util.DebugLog
import app.config2.ProfileConfig
import app.filebrowser.BrowserCompanion
import app.vpn.client.feature.debug.filebrowser.LogBackListener
import app.config3.MainConfig
import app.net.ping.IcmpPinger
import com.flashvpn.fast.unblock.unlimited.proxy.R
import java.io.File
import java.util.Arrays

class LogFragment : BaseFragment() {
    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls, such as returning from DetailsFragment, reuse this view as is; the listed
        // files and values are not refreshed.
        if (!this::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_log, container, false)
            (mView.findViewById<View>(R.id.layout_back) as View)
                    .setOnClickListener(LogBackListener(this))
            // bindInfoRow reads mView, so these calls must come after the inflate above.
            bindInfoRow(R.id.os_version)
            bindInfoRow(R.id.device_model)
            bindInfoRow(R.id.device_abi)
            bindInfoRow(R.id.device_id)
            bindInfoRow(R.id.token)
            bindInfoRow(R.id.api_server)
            // Opens the selected log file in DetailsFragment
            val openDetails = { file: File ->
                val details = DetailsFragment()
                val args = Bundle()
                args.putString("key_path", file.absolutePath)
                details.arguments = args
                fragmentManager?.beginTransaction()
                        ?.replace(id, details)
                        ?.addToBackStack(null)
                        ?.commit()
                Unit
            }
            //Proxy
            BrowserCompanion.instance.showFiles(DebugLog.getBaseDir(), "proxy",
                    mView.findViewById<View>(R.id.layout_proxy) as LinearLayout, openDetails)
            //Crash
            BrowserCompanion.instance.showFiles(DebugLog.getBaseDir(), "crash",
                    mView.findViewById<View>(R.id.layout_crash) as LinearLayout, openDetails)
            //Statistic
            val dataDir = DebugLog.getDataDir()
            // Unlike the other three lists, this one reads from the "log" subdirectory of the data
            // directory rather than the base directory.
            BrowserCompanion.instance.showFiles(DebugLog.getSubDir(dataDir, "log"), "analytics",
                    mView.findViewById<View>(R.id.layout_analytics) as LinearLayout, openDetails)
            BrowserCompanion.instance.showFiles(DebugLog.getBaseDir(), "secondTestLog",
                    mView.findViewById<View>(R.id.layout_proxy_test) as LinearLayout, openDetails)
        }
        return mView
    }

    // Fills the title and value of the info row with the given id
    fun bindInfoRow(@IdRes rowId: Int) {
        // Every row id passed in must contain tv_title and tv_value children, or the casts below
        // fail.
        val infoRowView = mView.findViewById<View>(rowId) as View
        val tvTitle = infoRowView.findViewById<View>(R.id.tv_title) as TextView
        val tvValue = infoRowView.findViewById<View>(R.id.tv_value) as TextView
        // An id matched by no branch leaves the row's texts unchanged.
        when (rowId) {
            R.id.device_id -> {
                tvTitle.text = "Device ID"
                tvValue.text = MainConfig.getInstance().deviceId
            }
            R.id.device_model -> {
                tvTitle.text = "Device Model"
                // For example, MODEL "SM-G991B" with mode "auto" shows "SM-G991B [AUTO]".
                tvValue.text = Build.MODEL + " [" + IcmpPinger.INSTANCE.mode.uppercase() + "]"
            }
            R.id.token -> {
                tvTitle.text = "token"
                tvValue.text = ProfileConfig.getInstance().token
            }
            R.id.device_abi -> {
                tvTitle.text = "Device ABI"
                // Renders the array in bracket form, e.g. "[arm64-v8a, armeabi-v7a]".
                tvValue.text = Arrays.toString(Build.SUPPORTED_ABIS)
            }
            R.id.api_server -> {
                tvTitle.text = "Admin domain"
                tvValue.text = MainConfig.getInstance().lastAvailableDomain
            }
            R.id.os_version -> {
                tvTitle.text = "OS Version"
                // Shows the numeric API level, e.g. "33", not the release name.
                tvValue.text = Build.VERSION.SDK_INT.toString()
            }
            else -> {
            }
        }
    }

}
