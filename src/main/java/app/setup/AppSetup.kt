/*
 * Compares the version code stored in private preferences with the running one, stores the running
 * one, and tells the callback about the start and about any upgrade.
 */
package app.setup

import android.content.Context

/**
 * Version bookkeeping at start: keeps the version code of the last start and reports an upgrade.
 */
object AppSetup {
    private const val PREFS = "app_setup"
    private const val KEY_VERSION = "version_code"

    @JvmStatic
    fun setUp(versionCode: Int, callback: ResultCallback) {
        // The callback must also be a Context, or this cast throws before anything is reported.
        val prefs = (callback as Context).getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        callback.onStart()
        val oldVersion = prefs.getInt(KEY_VERSION, 0)
        if (oldVersion != versionCode) {
            prefs.edit().putInt(KEY_VERSION, versionCode).apply()
        }
        // A stored 0 means a first run, so there is no upgrade call. For example, stored 5 with
        // running 7 calls onUpgrade(5), while a downgrade stores the lower code silently.
        if (oldVersion in 1 until versionCode) {
            callback.onUpgrade(oldVersion)
        }
    }
}
