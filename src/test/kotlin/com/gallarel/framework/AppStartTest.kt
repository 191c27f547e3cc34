/*
 * Checks the application's start-up version bookkeeping. The first start records the current
 * version code in the app_setup preferences and reports no upgrade. A different stored code makes
 * onCreate report it once, and a second onCreate reports nothing more.
 */
package com.gallarel.framework

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppStartTest.UpgradingApp::class)
class AppStartTest {
    class UpgradingApp : DarkmagicApplication() {
        val upgrades = ArrayList<Int>()
        override val isDebugBuild = false
        override fun onUpgrade(oldVersion: Int) {
            upgrades.add(oldVersion)
        }
    }

    @Test
    fun startKeepsTheVersionAndReportsAnUpgradeOnce() {
        val app = RuntimeEnvironment.getApplication() as UpgradingApp
        assertEquals(emptyList<Int>(), app.upgrades)
        val prefs = app.getSharedPreferences("app_setup", Context.MODE_PRIVATE)
        assertEquals(app.getVersionCode(), prefs.getInt("version_code", 0))
        // Storing 100000 in place of the current code makes the next onCreate see a different
        // stored version and pass it to onUpgrade.
        prefs.edit().putInt("version_code", 100000).commit()
        app.onCreate()
        assertEquals(listOf(100000), app.upgrades)
        // The first onCreate wrote the current code back, so this call finds no difference and
        // adds nothing to upgrades.
        app.onCreate()
        assertEquals(listOf(100000), app.upgrades)
    }
}
