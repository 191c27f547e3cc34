/*
 * Chooses a directory for app files. If asked, it returns the internal files dir. Otherwise it
 * uses the app's external files dir when external storage is mounted and the directory exists or
 * can be created, and falls back to internal storage. mkdirs is called on the result before it is
 * returned.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.gallarel.framework.DarkmagicApplication;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StorageUtils {
    @NotNull
    public static File getStorageDir(boolean onlyUseInternalFile) {
        @NotNull Context context = DarkmagicApplication.getAppContext();
        @Nullable File outDir = null;
        if (onlyUseInternalFile) {
            outDir = context.getFilesDir();
        } else {
            if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                outDir = context.getExternalFilesDir(null);
                // If getExternalFilesDir returns null, the Android/data/<package>/files path under
                // the external storage root is tried instead.
                if (outDir == null)
                    outDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files");
                if (!outDir.exists() && !outDir.mkdirs())
                    outDir = null;
            }
            // internal storage is the fallback when external storage is unusable
            if (outDir == null)
                outDir = context.getFilesDir();
        }

        outDir.mkdirs();
        return outDir;
    }
}
