/*
 * Kotlin entry points for file sizes and their text form, all delegating to FileSizeKt. The
 * JvmName gives Java callers the class FileSizeExtensions.
 */
@file:JvmName("FileSizeExtensions")

package app.support.device

import java.io.File

/** The size in bytes of a file, or of everything inside a folder. */
fun File.computeSize(): Long = FileSizeKt.computeSize(this)

fun Long.formatSize(): String = FileSizeKt.formatSize(this)

object FileSizeUtil {
    fun formatSize(size: Long): String = FileSizeKt.formatSize(size)
}
