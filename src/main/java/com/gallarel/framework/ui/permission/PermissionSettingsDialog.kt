/*
 * Shows a dialog that cannot be cancelled and sends the user to a permission settings screen, then
 * returns through startActivityForResult with a request code. Builder fills any null or empty text
 * from string resources, replaces a request code of zero or less with the default, and creates the
 * dialog. The positive button runs onClick, which picks a vendor screen from the lower-cased
 * Build.MANUFACTURER and keeps it only if isIntentResolvable accepts it; otherwise it falls back
 * to createAppSettingsIntent. Only the texts and request code travel through a Parcel, so a
 * restored instance needs setContext and setActivityOrFragment before showDialog or onClick, and
 * PermissionSettingsDialogHolderActivity does this after launchHolderActivity hands it over.
 */
package com.gallarel.framework.ui.permission

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import app.permission.callback.PermissionBuilderCreator
import app.permission.callback.PermissionSettingsDialogCreator
import app.permission.callback.PermissionUtilsKt.containsText
import app.permission.callback.PermissionUtilsKt.createAppSettingsIntent
import app.permission.callback.PermissionUtilsKt.isIntentResolvable

import java.util.Locale

import kotlin.jvm.JvmField

import pub.devrel.easypermissions.R

/**
 * Serves as its own positive-button listener, so pressing that button calls onClick below.
 */
class PermissionSettingsDialog : Parcelable, OnClickListener {

    /**
     * Typed as Any so one object can start for result from either an Activity or a Fragment; it is
     * not parceled, so it stays null after unparceling until setActivityOrFragment is called.
     */
    private var activityOrFragment: Any? = null
    /**
     * Not parceled: on an unparceled instance, reading it before setContext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    var message: String
    var title: String
    var positiveButtonText: String
    var negativeButtonText: String
    /**
     * Passed to startActivityForResult so the host can match the returning result to this flow in
     * onActivityResult.
     */
    var requestCode: Int

    /**
     * Listener for the negative button; while it is null, that button only closes the dialog.
     */
    internal var negativeListener: OnClickListener? = null

    /**
     * Private, so instances come only from Builder.build or from a Parcel.
     */
    private constructor(
        activityOrFragment: Any,
        context: Context,
        message: String,
        title: String,
        positiveButtonText: String,
        negativeButtonText: String,
        requestCode: Int
    ) {
        this.activityOrFragment = activityOrFragment
        this.context = context
        this.message = message
        this.title = title
        this.positiveButtonText = positiveButtonText
        this.negativeButtonText = negativeButtonText
        this.requestCode = requestCode
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every value.
     */
    constructor(source: Parcel) {
        message = source.readString()!!
        title = source.readString()!!
        positiveButtonText = source.readString()!!
        negativeButtonText = source.readString()!!
        requestCode = source.readInt()
    }

    fun setActivityOrFragment(activityOrFragment: Any) {
        this.activityOrFragment = activityOrFragment
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the
     * user leaves only through a button.
     */
    fun showDialog(): AlertDialog {
        return AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText, this)
            .setNegativeButton(negativeButtonText, negativeListener)
            .show()
    }

    /**
     * The manufacturer is tested branch by branch and the first match wins. A branch that builds
     * an intent resets it to null when isIntentResolvable rejects it. Branches that set null
     * outright, and manufacturers that match no branch, also reach the null check below, which
     * opens the app details screen.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {

        val packageName = context.packageName
        val packageManager = context.packageManager
        var intent: Intent? = null
        // Lower-cased so the matches below do not depend on how Build.MANUFACTURER capitalises the
        // name.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())

        if (containsText(manufacturer, "huawei")) {
            intent = Intent()
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "meizu")) {
            intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", packageName)
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "sony")) {
            intent = Intent()
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.sonymobile.cta",
                "com.sonymobile.cta.SomcCTAMainActivity"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "oppo")) {
            intent = Intent()
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "lg")) {
            intent = Intent(Intent.ACTION_MAIN)
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$AccessLockSummaryActivity"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "letv")) {
            intent = Intent()
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.PermissionAndApps"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null
        } else if (containsText(manufacturer, "360")) {
            intent = Intent(Intent.ACTION_MAIN)
            intent.putExtra("packageName", packageName)
            intent.component = ComponentName(
                "com.qihoo360.mobilesafe",
                "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
            )
            intent = if (isIntentResolvable(packageManager, intent)) intent else null

            /** MIUI相关**/
        } else if (containsText(manufacturer, "xiaomi")) {
            // Tries up to three targets in turn: the standard app details screen with a package:
            // URI, then the editor action with one class name, then the same intent with a second
            // class name; the result is null if none resolves.
            with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                data = Uri.parse("package:$packageName")
                intent = if (isIntentResolvable(packageManager, this)) {
                    this
                } else {
                    with(Intent("miui.intent.action.APP_PERM_EDITOR")) {
                        this.putExtra("extra_pkgname", packageName)
                        this.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                        )
                        if (isIntentResolvable(packageManager, this)) {
                            this
                        } else {
                            // setClassName overwrites the component set just above, so this retry
                            // keeps the action and the package extra.
                            this.setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.PermissionsEditorActivity"
                            )
                            if (isIntentResolvable(packageManager, this)) {
                                this
                            } else {
                                null
                            }
                        }
                    }
                }
            }
        } else if (containsText(manufacturer, "vivo")) {
            intent = null
        } else if (containsText(manufacturer, "samsung")) {
            intent = null
        } else if (containsText(manufacturer, "zte")) {
            intent = null
        } else if (containsText(manufacturer, "yulong")) {
            intent = null
        } else if (containsText(manufacturer, "lenovo")) {
            intent = null
        }

        if (intent == null) {
            // 如果没有找到直接跳转到应用权限的，则直接跳转到应用详情吧~~
            startSettingsIntent(createAppSettingsIntent(context))
        } else {
            // A resolvable intent can still fail to start, for example with a SecurityException,
            // so any exception here falls back to the app settings intent.
            try {
                startSettingsIntent(intent)
            } catch (exception: Exception) {
                startSettingsIntent(createAppSettingsIntent(context))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the texts and the request code; the host and context are not written, so the
     * reading side must set them again.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(title)
        dest.writeString(positiveButtonText)
        dest.writeString(negativeButtonText)
        dest.writeInt(requestCode)
    }

    /**
     * Starts the intent for result with requestCode from whichever host is set; if the host is
     * null or neither an Activity nor a Fragment, nothing starts.
     */
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    fun startSettingsIntent(intent: Intent) {
        if (activityOrFragment is Activity) (activityOrFragment as Activity).startActivityForResult(
            intent,
            requestCode
        )
        else if (activityOrFragment is Fragment) (activityOrFragment as Fragment).startActivityForResult(
            intent,
            requestCode
        )
    }

    /**
     * Starts the holder activity for result with this dialog in its extra; the holder shows the
     * dialog itself and passes the settings result back under the same requestCode.
     */
    fun launchHolderActivity() {
        startSettingsIntent(PermissionSettingsDialogHolderActivity.createIntent(context, this))
    }

    /**
     * Collects the host and request code; the texts start null, and build replaces each null or
     * empty one with its resource default.
     */
    class Builder : Parcelable {

        @StringRes
        private val messageResId = R.string.rationale_ask_again

        @StringRes
        private val titleResId = R.string.title_settings_dialog

        @StringRes
        private val positiveButtonResId = android.R.string.ok

        @StringRes
        private val negativeButtonResId = android.R.string.cancel
        private var activityOrFragment: Any? = null
        private var context: Context? = null
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        /**
         * -1 means unset; build replaces any value of zero or less with defaultRequestCode.
         */
        private var requestCode = -1

        /**
         * The activity serves as both host and context.
         */
        constructor(activity: Activity) {
            this.activityOrFragment = activity
            context = activity
        }

        /**
         * Restores only the texts and request code; activityOrFragment and context stay null
         * afterwards.
         */
        constructor(source: Parcel) {
            message = source.readString()
            title = source.readString()
            positiveButtonText = source.readString()
            negativeButtonText = source.readString()
            requestCode = source.readInt()
        }

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * Needs context and activityOrFragment to be set, or the !! throws. Example: with
         * requestCode left at -1 and no texts set, the dialog gets the four resource strings and
         * request code 16061.
         */
        fun build(): PermissionSettingsDialog {
            message = if (message == null || message!!.isEmpty()) context!!.getString(messageResId)
            else message
            title = if (title == null || title!!.isEmpty()) context!!.getString(titleResId)
            else title
            positiveButtonText =
                if (positiveButtonText == null || positiveButtonText!!.isEmpty()) context!!.getString(
                    positiveButtonResId
                ) else positiveButtonText
            negativeButtonText =
                if (negativeButtonText == null || negativeButtonText!!.isEmpty()) context!!.getString(
                    negativeButtonResId
                ) else negativeButtonText
            if (requestCode <= 0) requestCode = defaultRequestCode

            return PermissionSettingsDialog(
                activityOrFragment!!,
                context!!, message!!, title!!,
                positiveButtonText!!, negativeButtonText!!, requestCode
            )
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(message)
            writeString(title)
            writeString(positiveButtonText)
            writeString(negativeButtonText)
            writeInt(requestCode)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Builder> = PermissionBuilderCreator() as Parcelable.Creator<Builder>
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PermissionSettingsDialog> = PermissionSettingsDialogCreator() as Parcelable.Creator<PermissionSettingsDialog>

        /**
         * Intent extra key under which createIntent stores the dialog and the holder's onCreate
         * reads it back.
         */
        private const val extraAppSettings = "extra_app_settings"
        val defaultRequestCode = 16061
        val getExtraAppSettingsKey: String
            get() = extraAppSettings
    }
}
