package app.support.device

import java.io.File
import java.util.Locale

/** The size in bytes of a file, or of everything inside a folder. */
fun File.computeSize(): Long = if (isDirectory) listFiles()?.sumOf { it.computeSize() } ?: 0L else length()

fun Long.formatSize(): String = FileSizeUtil.formatSize(this)

object FileSizeUtil {
    /** A byte count as text in B, KB, MB or GB, e.g. 1536 gives "1.50 KB". */
    fun formatSize(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size / 1024.0
        for (unit in arrayOf("KB", "MB")) {
            if (value < 1024) return String.format(Locale.US, "%.2f %s", value, unit)
            value /= 1024
        }
        return String.format(Locale.US, "%.2f GB", value)
    }
}
