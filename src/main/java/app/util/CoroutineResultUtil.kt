/*
 * Stateless helpers exposed as static methods for Java callers, covering storage files, the Wi-Fi
 * hardware address, unit conversion, toasts, random numbers, view sizing, object serialization and
 * zipping. Each helper works on its own, with no shared state between them.
 */
package app.util

import android.content.Context
import android.view.View
import android.widget.Toast
import kotlin.random.Random
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.NetworkInterface

/**
 * Small helpers shared across the app.
 */
object CoroutineResultUtil {
    /** The file that keeps a copy of the device id beside the app's storage. */
    @JvmStatic
    fun getDeviceIdFile(context: Context): File = File(StorageUtils.getStorageDir(false), ".device_id")

    /** The Wi-Fi interface's hardware address as "aa:bb:...", or "" when there is none. */
    @JvmStatic
    fun getMacAddress(): String {
        val address = NetworkInterface.getByName("wlan0")?.hardwareAddress ?: return ""
        // Each byte becomes two lower-case hex digits, treated as unsigned. For example, bytes
        // 0x0A and 0xFF give "0a:ff".
        return address.joinToString(":") { String.format("%02x", it) }
    }

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
     * 2.625 gives 26.25 + 0.5, which truncates to 26.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** [sp] scaled pixels in pixels, rounded to the nearest whole pixel. */
    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /** Runs [block] on a background thread. */
    @JvmStatic
    fun launchResult(block: () -> Unit): Job = GlobalScope.launch(Dispatchers.IO) { block() }

    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int) = Toast.makeText(context, text, duration).show()

    /** A random whole number from [from] to [to], both included. */
    @JvmStatic
    fun randomInt(from: Int, to: Int): Int = Random.nextInt(from, to + 1)

    /** Calls [onSize] with the view's size once it has been laid out. */
    @JvmStatic
    fun waitForSize(context: Context, view: View, onSize: (Int, Int) -> Unit) {
        // Already laid out, so onSize is called at once on this thread.
        if (view.width > 0 && view.height > 0) {
            onSize(view.width, view.height)
        } else {
            // Otherwise the size is read when the posted step runs on the view's queue.
            view.post { onSize(view.width, view.height) }
        }
    }

    /** Reads the object serialized in [file], or null when it is missing or unreadable. */
    @JvmStatic
    fun readObject(file: File): Any? = try {
        // Any exception, such as a missing file, an unknown class or corrupt data, gives null.
        java.io.ObjectInputStream(file.inputStream()).use { it.readObject() }
    } catch (e: Exception) {
        null
    }

    /** Serializes [value] into [file], replacing what was there. */
    @JvmStatic
    fun writeObject(value: java.io.Serializable, file: File) {
        // The file is truncated first. Errors reach the caller, and use closes the stream either
        // way.
        java.io.ObjectOutputStream(file.outputStream()).use { it.writeObject(value) }
    }

    /** Packs every file under [srcDir] into the zip file [zipPath], with paths relative to it. */
    @JvmStatic
    fun zipDirectory(srcDir: String, zipPath: String) {
        // Entry names are paths relative to srcDir, so the archive does not contain srcDir itself.
        val root = File(srcDir)
        // The zip file is skipped when it lies inside srcDir, so it is never packed into itself.
        java.util.zip.ZipOutputStream(File(zipPath).outputStream()).use { zip ->
            root.walkTopDown().filter { it.isFile && it.absolutePath != File(zipPath).absolutePath }.forEach { file ->
                zip.putNextEntry(java.util.zip.ZipEntry(file.relativeTo(root).path))
                // Each entry is written in full and closed before the next one is opened.
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }
}
