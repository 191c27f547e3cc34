/*
 * Base Application that stores itself in a static field when it is constructed. On create it binds
 * the context holder, runs setup with the version code and passes excludedKeys to the event bus,
 * then starts the core service. Subclasses must supply isDebugBuild and may override the channel,
 * locale, version lookups, exception handling and the no-op setup callbacks. On a release-build
 * terminate it releases the bus, clears the memory cache and drops the static instance.
 */
package com.gallarel.framework

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.AppContextHolder
import app.cache.MemoryCache
import app.debug.DebugTools
import app.receiver.EventBus
import app.setup.AppSetup
import app.setup.ResultCallback
import com.gallarel.framework.services.DarkmagicCoreService

abstract class DarkmagicApplication : Application(), ResultCallback {
    companion object {
        @JvmStatic
        fun getAppContext(): Context = baseInstance.applicationContext

        @JvmField
        var instance: DarkmagicApplication? = null

        /**
         * Forces the instance to be non-null. It fails before construction, and after a
         * release-build onTerminate has cleared it. getAppContext depends on it.
         */
        @JvmStatic
        val baseInstance: DarkmagicApplication
            get() = instance!!
    }

    abstract val isDebugBuild: Boolean

    /**
     * Null by default. It is handed to the EventBus in onCreate, so an override must be ready by
     * then.
     */
    open val excludedKeys: Set<String>? = null

    open val isDebugLogEnabled: Boolean = false


    /**
     * The default only prints the stack trace and returns false.
     */
    open fun handleException(e: Throwable): Boolean {
        e.printStackTrace()
        return false
    }

    override fun onStatusCode(code: Int) {

    }

    override fun onStart() {

    }

    override fun onStatusChanged() {

    }

    open fun getChannel(): String = "GooglePlay"

    /**
     * Joins the language and the uppercased country. For example, language "en" with country "us"
     * gives "en_US", and with no country it gives "en".
     */
    open fun getLocale(): String {
        val configuration = resources.configuration
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
        val code = locale.country?.toUpperCase() ?: ""
        return if (code.isEmpty()) locale.language else "${locale.language}_$code"
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    open fun getVersionCode(): Int {
        var version = 0
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            version = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * Returns an empty string if the lookup throws or versionName is null.
     */
    open fun getVersionName(): String {
        var versionName = ""
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }
    override fun onCreate() {
        super.onCreate()
        Handler(Looper.getMainLooper())
        AppContextHolder.bind(this)
        // Passes this object as the ResultCallback, whose three callback methods do nothing unless
        // overridden.
        AppSetup.setUp(getVersionCode(), this)
        EventBus.instance.excludedKeys = excludedKeys
        startService(Intent(this, DarkmagicCoreService::class.java))
    }

    override fun onTerminate() {
        EventBus.instance.release()
        MemoryCache.clear()
        if (isDebugBuild) {
            DebugTools.instance.stop()
            throw NullPointerException()
        } else {
            // After this, baseInstance and getAppContext can no longer be used.
            DarkmagicApplication.instance = null
            super.onTerminate()
        }
    }

    /**
     * Runs during construction, before onCreate, so the static accessors work from onCreate on.
     */
    init {
        instance = this
    }
}
