/*
 * Returns the ACL file for an id, creating it empty when it is absent. The file sits in the app's
 * no-backup files directory and is named id + ".acl", so the id "main" maps to main.acl. Checked
 * I/O errors from creating the file escape unchecked through sneakyThrow.
 */
package app.acl;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Access the acl files
 */
public final class AclFiles {

    /**
     * 打开id指定的acl文件，不存在时先创建
     */
    @NotNull
    public final File openAclFile(@NotNull String id, @NotNull Context context) {
        try {
            if (id == null) {
                Intrinsics.checkNotNullParameter(null, "id");
                throw null;
            } else if (context != null) {
                File file = new File(context.getNoBackupFilesDir(), id + ".acl");
                if (!file.exists()) {
                    // A false result from createNewFile, for example when the file appeared in the
                    // meantime, is ignored; the same File is returned either way.
                    file.createNewFile();
                }
                return file;
            } else {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public AclFiles() {
    }
}
