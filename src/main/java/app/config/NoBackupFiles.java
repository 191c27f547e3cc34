/*
 * Returns a file with the given name in the app's no-backup directory, creating it empty when it
 * is absent; the app context comes from VpnController.instance. Checked I/O errors escape
 * unchecked through sneakyThrow.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Get access to files under no-backup directory
 */
public abstract class NoBackupFiles {

    @NotNull
    public static final File noBackupFile(@NotNull final String fileName) {
        try {
            if (fileName == null) {
                Intrinsics.checkNotNullParameter(null, "fileName");
                throw null;
            }

            // The name is joined with "/", so "rules/a.txt" needs its rules subdirectory to exist
            // already, or createNewFile throws IOException.
            final File file = new File(VpnController.instance.getApp().getNoBackupFilesDir() + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
