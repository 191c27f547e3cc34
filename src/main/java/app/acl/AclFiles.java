package app.acl;

import android.content.Context;

import app.config.VpnController;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Access the acl files
 */
public final class AclFiles {

    /**
     * Default-argument bridge: bit 2 set in the mask means no context was passed, so device
     * storage is used.
     */
    public static /*synthetic*/ File openAclFile$default(AclFiles aclFiles, String str, Context context, int i) {
        if ((i & 2) != 0) {
            context = VpnController.instance.getDeviceStorage();
        }
        return aclFiles.openAclFile(str, context);
    }

    /**
     * 打开id指定的acl文件，不存在时先创建
     */
    @NotNull
    public final File openAclFile(@NotNull String str, @NotNull Context context) {
        try {
            if (str == null) {
                Intrinsics.checkNotNullParameter(null, "id");
                throw null;
            } else if (context != null) {
                // The file is the id plus ".acl" in the no-backup directory; for example, id
                // "custom" gives custom.acl.
                File file = new File(context.getNoBackupFilesDir(), str + ".acl");
                if (!file.exists()) {
                    // Created empty when absent, so callers always get an existing file; IO errors
                    // are rethrown unchecked.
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

    public AclFiles(DefaultConstructorMarker marker) {
    }
}
