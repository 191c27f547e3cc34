/*
 * Writes debug lines to logcat and to one file per tag under the log folder, but only while the
 * application reports debug logging on. The other functions locate folders and create them on
 * demand. Each log call opens, appends to and closes its file.
 */
package app.util

import android.util.Log
import com.gallarel.framework.DarkmagicApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The debug log: lines written to files in the log folder while the application has debug logging
 * on. The folder also keeps the proxy, crash and server-test logs.
 */
object DebugLog {
    /**
     * Lets Java code reach the object as DebugLog.instance.
     */
    @JvmField
    val instance: DebugLog = this

    /** The log folder beside the app's storage, created on first use. */
    @JvmStatic
    val logDir: File
        get() = File(StorageUtils.getStorageDir(false), "log").apply { mkdirs() }

    @JvmStatic
    fun getBaseDir(): File = logDir

    @JvmStatic
    fun getDataDir(): File = DarkmagicApplication.getAppContext().filesDir

    @JvmStatic
    fun getSubDir(dir: File, name: String): File = File(dir, name).apply { mkdirs() }

    /** The log file [name] in the log folder, or in the app's private data when [private] is set. */
    @JvmStatic
    @JvmOverloads
    fun getLogFile(name: String, private: Boolean = false): File =
        File(if (private) getSubDir(getDataDir(), "log") else logDir, name)

    /**
     * A missing application instance counts as logging off.
     */
    @JvmStatic
    fun isEnabled(): Boolean = DarkmagicApplication.instance?.isDebugLogEnabled == true

    /** Appends the message to the general debug log. */
    @JvmStatic
    fun log(message: String) = log("debug", message)

    /** Appends "time message" to the log file named after [tag], when debug logging is on. */
    @JvmStatic
    fun log(tag: String, message: String) {
        if (!isEnabled()) return
        Log.d(tag, message)
        // A new formatter on each call, because SimpleDateFormat is not safe to share between
        // threads. It gives local time to the second.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // The tag names the file: log("net", …) appends to net.log in the folder that logDir
        // creates.
        getLogFile("$tag.log").appendText("$time $message\n")
    }
}
