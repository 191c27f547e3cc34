/*
 * Application class that sets up process-wide services at startup and tracks activity lifecycles.
 * onCreate installs Conscrypt as the first security provider, starts crash reporting and the VPN
 * controller, prunes old log files, loads network filters and starts Firebase. It then finds the
 * current process name. Only in the process named after the package does it go on to start
 * Audience Network, register ActivityLifecycleListener, reset daily counters and mark the service
 * running. The listener counts started activities to post a backstage event, restarts a delayed
 * coroutine on each pause, and on resume may send the user to WelcomeActivity when a redirect is
 * pending.
 */
package com.proxy.flash.vpn.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process

import com.crashlytics.android.Crashlytics
import androidx.multidex.MultiDex

import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.FirebaseApp
import com.gallarel.framework.DarkmagicApplication
import com.proxy.flash.vpn.connect.NetResultFilter
import com.proxy.flash.vpn.connect.StatisticFilter
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import com.proxy.flash.vpn.slide.FeedbackActivity

import app.delegate.ApiEndpoints
import app.delegate.LaunchDelayCoroutine
import app.delegate.MainActivityKey
import app.delegate.Preconditions
import app.analytics2.AnalyticsManager
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.filebrowser.FileListRenderer
import app.home.connect.ContainerHost
import app.config3.MainConfig as DeviceConfig
import app.account.MainConfig as AccountConfig
import app.config.ConfigStore
import app.config.VpnController
import app.activity.receivers.BaseActivityDelegate
import app.receiver.EventBus
import app.network.filter.FilterManager
import app.util.DebugLog
import app.util.FileUtils

import io.fabric.sdk.android.Fabric

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.conscrypt.Conscrypt

import java.io.File
import java.io.FileFilter
import java.security.Security
import java.util.Calendar
import java.util.Date

class APP : DarkmagicApplication() {

    companion object {
        /**
         * Casts the framework's singleton to APP, so reading it throws ClassCastException if that
         * instance is of another type.
         */
        val app: APP
            get() = DarkmagicApplication.instance as APP

        @JvmStatic
        val appContext: Context
            get() = DarkmagicApplication.getAppContext()

        @JvmStatic
        val context: Context
            get() = appContext

        @JvmStatic
        fun getInstance(): APP = app

        /** The platform and version named in reports sent to the backend. */
        @JvmStatic
        fun getAppInfo(): AppInfo = AppInfo("android", app.getVersionName())

        /**
         * Read by onActivityResumed: while true, the next pending redirect is dropped without
         * opening WelcomeActivity, and the flag is reset to false.
         */
        var isSkipWelcome: Boolean = false
            private set

        fun setResumeFlag(skip: Boolean) {
            isSkipWelcome = skip
        }

        // Intentionally left empty.
        fun setInBackground(inBackground: Boolean) {
        }
    }

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped by ActivityLifecycleListener.
     * It only moves after that listener is registered, which happens only in the package-named
     * process.
     */
    private var startedActivityCount: Int = 0
    override val isDebugBuild: Boolean
        get() = debugEnabled

    /**
     * Builds a new set of nine event action strings on every read, so a caller that changes the
     * returned set does not affect later reads.
     */
    override val excludedKeys: Set<String>?
        get() {
            val keys = HashSet<String>()
            keys.add("com.darkmagic.android.framework.message.event.ACTION_network_state_changed")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_tip_account")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_main_panel_config")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_app_backstage")
            keys.add("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad")
            return keys
        }

    private var debugEnabled: Boolean = false

    fun hasStartedActivities(): Boolean {
        return startedActivityCount > 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by everything that starts afterwards.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Position 1 gives Conscrypt the highest priority, so later TLS and crypto lookups made by
        // the SDKs started below resolve to it first.
        Security.insertProviderAt(Conscrypt.newProvider(), 1)
        val packageName = packageName
        Preconditions.requirePackage(packageName)
        Fabric.with(this, Crashlytics())
        VpnController.instance.initialize(this, MainActivityKey.INSTANCE.getKotlinClass())
        BaseActivityDelegate.Companion.setBaseDelegateClass(AppActivityDelegate::class.java)
        FileListRenderer()
        // Keep only the two newest "proxy" and "crash" log files.
        val logDir = DebugLog.logDir
        if (logDir.exists() && logDir.isDirectory) {
            // Sorting by lastModified in descending order puts the newest file at index 0. The
            // loop then deletes every index above 1. For example, five "proxy" files leave the two
            // newest, and indices 2 to 4 are removed.
            val logFiles = logDir.listFiles(FileFilter { file -> file.name.startsWith("proxy") })
            if (logFiles.size > 1) {
                logFiles.sortWith(Comparator { first, second -> second.lastModified().compareTo(first.lastModified()) })
            }
            for (i in logFiles.indices) {
                val logFile = logFiles[i]
                if (i > 1) {
                    logFile.delete()
                }
            }
        }

        if (logDir.exists() && logDir.isDirectory) {
            // Same pruning for "crash" files: after the newest-first sort, only indices 0 and 1
            // survive.
            val logFiles = logDir.listFiles(FileFilter { file -> file.name.startsWith("crash") })
            if (logFiles.size > 1) {
                logFiles.sortWith(Comparator { first, second -> second.lastModified().compareTo(first.lastModified()) })
            }
            for (i in logFiles.indices) {
                val logFile = logFiles[i]
                if (i > 1) {
                    logFile.delete()
                }
            }
        }

        val l = ArrayList<Class<*>>()
        l.add(NetResultFilter::class.java)
        l.add(StatisticFilter::class.java)
        FilterManager.loadFilters(l)
        FirebaseApp.initializeApp(this)
        val manager = AnalyticsManager.Companion
        // Finds this process's name by matching its pid in runningAppProcesses. If the list is
        // null or has no match, processName stays null.
        val myPid = Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        val processInfo = activityManager.runningAppProcesses
        if (processInfo != null) {
            for (info in processInfo) {
                if (info.pid == myPid) {
                    processName = info.processName
                    break
                }
            }
        }
        // Analytics is enabled when the process name differs from the package name, which includes
        // a null name.
        manager.setEnabled(processName != packageName)
        manager.instance
        // The early return means everything below runs only when the process name equals the
        // package name.
        if (manager.isEnabled()) {
            return
        }
        AudienceNetworkAds.initialize(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        val config = MainConfig.getInstance()
        // Compares the calendar date, in the default time zone, of the stored first video-ad load
        // time with today's date. For example, a value stored at 23:50 and read at 00:05 falls on
        // different days and triggers the reset. On the same day the empty branch does nothing.
        val last = Date(config.videoAdLoadedFirstTime)
        val current = Date(System.currentTimeMillis())
        val firstTime = Calendar.getInstance()
        firstTime.time = last
        val calCurrent = Calendar.getInstance()
        calCurrent.time = current
        if (firstTime.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR) &&
                firstTime.get(Calendar.MONTH) == calCurrent.get(Calendar.MONTH) &&
                firstTime.get(Calendar.DAY_OF_MONTH) == calCurrent.get(Calendar.DAY_OF_MONTH)) {
        } else {
            // Starts a new day: the current time becomes the new reference, gift_everyday is
            // cleared, and the retry count and "rwt" are zeroed before saveConfig persists the
            // store.
            config.put("video_ad_loaded_first_time", System.currentTimeMillis())
            config.put("gift_everyday", false)
            ConfigStore.instance.setRetryCount(0)
            val store = ConfigStore.instance
            store.setInt("rwt", 0)
            store.saveConfig()
        }
        VpnController.instance.updateServiceRunning(true)
    }

    /**
     * Clears current_profile_city on every upgrade. Only for package "vpn.fastvpn.freevpn"
     * upgrading from a version code below 101000 is the cached config directory deleted
     * recursively.
     */
    override fun onUpgrade(oldVersion: Int) {
        val config = ProfileConfig.getInstance()
        config.put("current_profile_city", null)
        if (packageName == "vpn.fastvpn.freevpn" && oldVersion < 101000) {
            val cachedConfigDir = File(ApiEndpoints.instance.getConfigPath())
            FileUtils.INSTANCE.deleteRecursively(cachedConfigDir)
        }
        // Reads firstUseTime and discards the value.
        DeviceConfig.getInstance().firstUseTime
    }


    /**
     * Prints the trace, forwards it to Crashlytics while swallowing any exception from that call,
     * and always returns true.
     */
    override fun handleException(e: Throwable): Boolean {
        e.printStackTrace()
        try {
            Crashlytics.logException(e)
        } catch (e1: Exception) {
        }
        return true
    }

    /**
     * activityCount follows created and destroyed activities, and backgroundJob holds the
     * coroutine launched on the latest pause. pendingRedirect is set only through
     * setPendingRedirect in this class.
     */
    inner class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        private var activityCount = 0
        private var pendingRedirect: Boolean = false
        private var backgroundJob: Job? = null
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ++activityCount
        }

        override fun onActivityDestroyed(activity: Activity) {
            --activityCount
            // When the last created activity is destroyed, the pending background job is
            // cancelled, so it does not outlive the UI.
            if (activityCount <= 0) {
                backgroundJob?.cancel()
                backgroundJob = null
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Cancelling before relaunching keeps at most one LaunchDelayCoroutine job alive; it
            // is started on GlobalScope with this listener.
            backgroundJob?.cancel()

            backgroundJob = GlobalScope.launch { LaunchDelayCoroutine(this@ActivityLifecycleListener).start() }


        }

        override fun onActivityResumed(activity: Activity) {
            setInBackground(false)
            // With no pending redirect, resuming cancels the job started on the last pause. A
            // quick pause then resume, such as moving between activities, therefore stops it.
            if (pendingRedirect) {
                if (isSkipWelcome) {
                    setResumeFlag(false)
                    pendingRedirect = false
                    return
                }
                // Welcome, premium guide, purchase and feedback screens never trigger the
                // redirect. In every case pendingRedirect is cleared afterwards, so each pending
                // redirect is acted on at most once.
                if (!(activity is WelcomeActivity
                                || activity is PremiumGuideActivity
                                || activity is PurchaseActivity
                                || activity is FeedbackActivity)) {
                    // Reads isReserved and discards the value.
                    AccountConfig.getInstance().isReserved
                    val intent = Intent(activity, WelcomeActivity::class.java)
                    // Every redirect carries key_back_app = true. Only a ContainerHost activity
                    // also gets key_preload_ad = false.
                    if (activity is ContainerHost) {
                        intent.putExtra("key_preload_ad", false)
                    }
                    intent.putExtra("key_back_app", true)
                    activity?.startActivity(intent)
                }
                pendingRedirect = false
            } else {
                backgroundJob?.cancel()
                backgroundJob = null
            }
        }

        override fun onActivityStarted(activity: Activity) {
            ++startedActivityCount
        }

        override fun onActivityStopped(activity: Activity) {
            // Decrements before comparing. The backstage event is posted when the count drops to
            // zero or below, meaning no activity is started.
            if (--startedActivityCount <= 0) {
                EventBus.post("com.darkmagic.android.framework.message.event.ACTION_app_backstage")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        fun setPendingRedirect(pendingRedirect: Boolean) {
            this.pendingRedirect = pendingRedirect
        }
    }
}

/**
 * Plain holder built by getAppInfo. It is not a data class, so equality is by reference.
 */
class AppInfo(val appPlatform: String, val appUiVersion: String)
