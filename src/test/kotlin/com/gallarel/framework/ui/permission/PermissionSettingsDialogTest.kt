/*
 * Follows the permission dialog's path from a plain host activity. The builder launches a holder
 * activity for a result under request code 16061, and the holder shows an alert. The alert's
 * positive button starts the app-details settings screen for the host's package under the same
 * code.
 */
package com.gallarel.framework.ui.permission

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionSettingsDialogTest {
    @Test
    fun okOpensTheAppDetailsSettingsUnderTheRequestCode() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the device's settings app, which shows an app's details page
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", host.packageName, null))
        // Registering a resolver for the details intent lets it resolve in Robolectric's package
        // manager, which starts with no activity for that action.
        shadowOf(host.packageManager).addResolveInfoForIntent(details, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        PermissionSettingsDialog.Builder(host).build().launchHolderActivity()
        val holderStart = shadowOf(host).nextStartedActivityForResult
        assertEquals(16061, holderStart.requestCode)

        // Robolectric records started activities but does not launch them, so the holder is built
        // by hand from the recorded intent.
        val holder = Robolectric.buildActivity(PermissionSettingsDialogHolderActivity::class.java, holderStart.intent).setup().get()
        holder.alertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs any click handling posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(holder).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + host.packageName, settings.intent.data.toString())
        assertEquals(16061, settings.requestCode)
    }
}
