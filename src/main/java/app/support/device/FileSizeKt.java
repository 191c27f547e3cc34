/*
 * Measures the disk usage of a file or directory tree and turns a byte count into a short readable
 * string with 1024-based units.
 */
package app.support.device;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileSizeKt {
    public static final long computeSize(@NotNull File file) {
        if (file == null) {
            Intrinsics.checkNotNullParameter(null, "file");
            throw null;
        } else if (!file.exists()) {
            // A missing path counts as zero bytes rather than failing.
            return 0;
        } else {
            long total = 0L;
            if (file.isDirectory()) {
                // Directories sum their children recursively. If list() returns null, for example
                // when the directory cannot be read, the directory adds nothing.
                String[] list = file.list();
                if (list != null) {
                    for (String child : list) {
                        total += computeSize(new File(file, child));
                    }
                }
            } else {
                total = file.length();
            }
            return total;
        }
    }

    @NotNull
    public static final String formatSize(@Nullable Long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Null and zero both give 0B, without the decimal digit that every other result carries.
        if (size == null || size.longValue() == 0) {
            return "0B";
        }
        if (size.longValue() < 1024) {
            return decimalFormat.format((double) size.longValue()) + "B";
        } else if (size.longValue() < 1048576) {
            // Each unit divides by its own power of 1024 and keeps one decimal. For example, 1536
            // bytes gives 1536/1024 = 1.5, shown as 1.5KB; below 1024, 512 bytes gives 512.0B.
            return decimalFormat.format(((double) size.longValue()) / 1024.0d) + "KB";
        } else if (size.longValue() < 1073741824) {
            return decimalFormat.format(((double) size.longValue()) / 1048576.0d) + "MB";
        } else {
            return decimalFormat.format(((double) size.longValue()) / 1.073741824E9d) + "GB";
        }
    }
}
