/*
 * Gathers device, app and account facts into a plain-text support report and opens Play Store,
 * browser and mail intents. buildDebugInfo is the central path: it calls the private probes for
 * RAM, storage, su binary paths, screen size, locale and TV mode, reads several config singletons,
 * and appends one labelled line for each. sendEmail uses that report as the mail body when no
 * content is given. The store and URL openers catch the exception from a failed startActivity
 * rather than checking for a handler first.
 */
package app.support.device

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.DisplayMetrics
import app.account.MainConfig
import app.account2.DomainUtils
import app.config2.ProfileConfig
import app.network.util.NetworkUtils
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.proxy.core.base.NativeCall
import com.proxy.flash.vpn.base.APP
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale

object DeviceInfo {


    /**
     * Both checks must pass: Play services must report SUCCESS and the com.android.vending package
     * must resolve, so any other ConnectionResult gives false.
     */
    fun isGooglePlayAvailable(context: Context): Boolean {
        val check =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        return check && isPlayStoreInstalled()
    }

    /**
     * getApplicationInfo throws when the package is absent, so reaching the next line means it is
     * installed, and any exception counts as not installed.
     */
    private fun isPlayStoreInstalled(): Boolean {
        return try {
            APP.context.packageManager.getApplicationInfo("com.android.vending", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openPlayStore(pkgName: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
        }
        // Pinning the package makes the store app handle the view intent, so the system does not
        // offer other handlers of the https link.
        if (isPlayStoreInstalled()) {
            intent.setPackage("com.android.vending")
        }
        // If startActivity throws, for example because no activity handles the pinned intent, the
        // same details link is retried through openUrl as a plain view intent with no package set.
        val open = try {
            APP.context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
        if (open.not()) {
            openUrl("https://play.google.com/store/apps/details?id=$pkgName")
        }
    }

    /**
     * Returns false instead of throwing when the start fails. FLAG_ACTIVITY_NEW_TASK is needed
     * because the activity is started from the application context, not from an activity.
     */
    fun openUrl(url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            APP.context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }


    /**
     * The default recipient list is the single home_email string resource, read from the given
     * context on each call.
     */
    fun sendEmail(
        context: Context,
        title: String? = null,
        filePath: String? = null,
        content: String? = null,
        arg: Array<String>? = arrayOf(context.getString(R.string.home_email))
    ) {
        Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arg)
            // With null or empty content, the body is the debug report, with title passed as its
            // error code. Otherwise title is appended right after content with no separator, so
            // content "Hi" and title "X" give "HiX".
            putExtra(
                Intent.EXTRA_TEXT,
                if (TextUtils.isEmpty(content)) buildDebugInfo(context, title) else content + title
            )
            if (!TextUtils.isEmpty(filePath)) {
                val file = Uri.parse(filePath)
                putExtra(Intent.EXTRA_STREAM, file)
                type = "image/*"
            }
        }.also {
            // The chooser is started, so a device without a mail app shows an empty chooser
            // instead of failing.
            context.startActivity(Intent.createChooser(it, context.getString(R.string.select_mail_tips)))
        }
    }

    /**
     * Paths checked for an su binary or a Superuser package; if any one of them exists,
     * checkSuPermission returns true.
     */
    private val csFileNames = arrayOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    )


    private fun checkSuPermission(): Boolean {
        return csFileNames.any { File(it).exists() }
    }

    /** Reads the total memory (in bytes) from the first line of /proc/meminfo. */
    private fun getTotalRam(): Long {
        // Stays 0 when reading throws an IOException, so the report then shows the formatted size
        // of 0.
        var totalRam = 0L
        try {
            val localFileReader = FileReader("/proc/meminfo")
            val localBufferedReader = BufferedReader(localFileReader, 8192)
            val firstLine = localBufferedReader.readLine()
            // The first meminfo line is a label, a number and a unit, so "MemTotal: 3915664 kB"
            // splits into three columns and columns[1] holds the kB count.
            val columns = firstLine.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (column in columns) {
                val entry = column + "\t"
            }
            // Converts kB to bytes, for example 3915664 * 1024 = 4009639936.
            totalRam = Integer.valueOf(columns[1]).toLong() * 1024
            localBufferedReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return totalRam
    }

    /**
     * Gives the total size of the data partition, not the free space, as block count times block
     * size, so 1000000 blocks of 4096 bytes give 4096000000 bytes.
     */
    private fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    /** Screen size as "short side x long side". */
    private fun getResolution(): String {
        val metrics = DisplayMetrics()
        (APP.context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // The shorter side always comes first, so 1080 by 2400 and 2400 by 1080 both give
        // "1080x2400".
        return if (height > width) "${width}x$height" else "${height}x$width"
    }

    private fun getAppLocale(context: Context): Locale {
        val configuration = context.resources.configuration
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older releases only have the single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
    }

    private fun isTv(): Boolean {
        val uiModeManager = APP.context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // True only when the current UI mode type is television; other mode types give false.
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Builds the report in a fixed order. The context argument only feeds the network type, while
     * the other probes use the application context. A null errorCode leaves out the Error Code
     * line.
     */
    fun buildDebugInfo(context: Context, errorCode: String?): String {
        val sb = StringBuffer()
        sb.append("\n")
        sb.append("\n")
        sb.append("—————————————")
        sb.append("\n")
        sb.append("For fixing problem, please keep info below:")
        sb.append("\n")
        sb.append("Manufacturer:  ${Build.MANUFACTURER}")
        sb.append("\n")

        sb.append("RAM:  ${FileSizeUtil.formatSize(getTotalRam())}")
        sb.append("\n")

        sb.append("STORAGE:  ${FileSizeUtil.formatSize(getTotalInternalMemorySize())}")
        sb.append("\n")
        sb.append("Model:  ${Build.MODEL}")
        sb.append("\n")
        // The device id comes from app.config3.MainConfig, a different class from the imported
        // app.account.MainConfig that supplies the account lines below.
        sb.append("Device: ${app.config3.MainConfig.getInstance().deviceId}")
        sb.append("\n")
        // Reads Master when any csFileNames path exists, otherwise Normal.
        sb.append("Power: ${if (checkSuPermission()) "Master" else "Normal"}")
        sb.append("\n")
        sb.append("Resolution:  ${getResolution()}")
        sb.append("\n")
        // System language is the default locale as a language tag, while App Language is only the
        // language code from the app's resource configuration, so the two can differ.
        sb.append("System Language:  ${Locale.getDefault().toLanguageTag()}")
        sb.append("\n")
        sb.append("App Language:  ${getAppLocale(APP.context).language}")
        sb.append("\n")
        sb.append("Android Version:  ${Build.VERSION.RELEASE}")
        sb.append("\n")
        sb.append("Network Type:  ${NetworkUtils.getNetworkType(context)}")
        sb.append("\n")

        sb.append("Country Code:  ${ProfileConfig.getInstance().userCountryCode} [${DomainUtils.userIpCode}]")
        sb.append("\n")
        sb.append("isTv  :${isTv()}\n")
        // The services line is added only when the native check returns false.
        if (!NativeCall.checkGoogleService(APP.context)) {
            sb.append("google_service_error: ${NativeCall.getGoogleName(APP.context)}\n")
        }

        errorCode?.let {
            sb.append("Error Code:  $it")
            sb.append("\n")
        }

        sb.append("Account: ${MainConfig.getInstance().userEmail} Level: ${MainConfig.getInstance().userType} \n")
        sb.append("isPro: ${MainConfig.getInstance().isReserved()}\n")
        sb.append("vipLevel: ${MainConfig.getInstance().vipLevel}\n")
        // The last line ends without a newline.
        sb.append("From: ${APP.context.getString(R.string.app_name)} ${APP.getAppInfo().appPlatform}(${APP.getAppInfo().appUiVersion})")
        return sb.toString()
    }


}
