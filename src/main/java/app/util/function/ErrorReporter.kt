/*
 * Writes warnings to logcat under one tag and, when a file is given, appends time-stamped lines to
 * it. writeLog creates missing folders and swallows write errors, so reporting never throws.
 */
package app.util.function

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Error and log helpers of the VPN and server-test code.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(error: Throwable) {
        Log.w(TAG, message(error), error)
    }

    /** Logs [text] and writes it to [file]. */
    @JvmStatic
    fun report(text: String, file: File) {
        Log.w(TAG, text)
        writeLog(text, file)
    }

    /** Appends "time text" as a line of [file]. */
    @JvmStatic
    fun writeLog(text: String, file: File) {
        try {
            // Creates missing parent folders so the first write to a new log file can succeed.
            file.parentFile?.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            file.appendText("$time $text\n")
        } catch (e: Exception) {
            Log.w(TAG, "cannot write ${file.path}", e)
        }
    }

    /**
     * Falls back to the simple class name when the throwable has no message. For example, a bare
     * NullPointerException gives "NullPointerException".
     */
    @JvmStatic
    fun message(error: Throwable): String = error.message ?: error.javaClass.simpleName

    /** A receiver that hands each broadcast to [onReceive]. */
    @JvmStatic
    fun broadcastReceiver(onReceive: (Context, Intent) -> Unit): BroadcastReceiver = object : BroadcastReceiver() {
        // Wraps a lambda as a BroadcastReceiver, so callers need not write a subclass.
        override fun onReceive(context: Context, intent: Intent) = onReceive(context, intent)
    }
}
