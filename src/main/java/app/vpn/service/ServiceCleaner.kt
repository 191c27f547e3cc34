/*
 * Scans /proc for process directories, reads each one's cmdline, and kills the processes whose
 * command line begins with the app's native library path.
 */
package app.vpn.service

import android.os.Process
import com.proxy.flash.vpn.base.APP
import java.io.File
import java.io.IOException

/**
 * Stops native helpers left running by an earlier session: every process whose command line starts
 * in the app's native library folder.
 */
object ServiceCleaner {
    @JvmStatic
    fun clean() {
        val nativeDir = APP.context.applicationInfo.nativeLibraryDir ?: return
        val pids = File("/proc").listFiles(DigitsFileFilter.instance) ?: return
        for (dir in pids) {
            // A process can exit or deny access between listing and reading; such entries are
            // skipped.
            val cmdline = try {
                File(dir, "cmdline").readText()
            } catch (e: IOException) {
                continue
            }
            if (dir.name.isNotEmpty() && cmdline.startsWith(nativeDir)) Process.killProcess(dir.name.toInt())
        }
    }
}
