/*
 * Appends plain-text request records (URL, header map, parameter map) to netRecord.log, but only
 * while the application's debug-log flag is on. logParam wraps one key/value pair in a map and
 * delegates to writeRecord, which handles the size check, formatting and append. The class keeps
 * no state, and INSTANCE is its shared entry point.
 */
package app.net.logging;

import app.util.DebugLog;
import app.util.FileUtils;
import com.gallarel.framework.DarkmagicApplication;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetRecorder {
    public static final NetRecorder INSTANCE = new NetRecorder();

    public final void logParam(@NotNull String url, @Nullable HashMap<String, String> reqHeader, @NotNull String key, @NotNull String value) {
        if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (key == null) {
            Intrinsics.checkNotNullParameter(null, "key");
            throw null;
        } else if (value == null) {
            Intrinsics.checkNotNullParameter(null, "value");
            throw null;
        } else {
            DarkmagicApplication app = DarkmagicApplication.getBaseInstance();
            // This early check avoids building the map when logging is off; writeRecord checks the
            // flag again.
            if (app.isDebugLogEnabled()) {
                HashMap<String, String> params = new HashMap<>();
                params.put(key, value);
                writeRecord(url, reqHeader, params);
            }

        }
    }

    public final void writeRecord(@NotNull String url, @Nullable HashMap<String, String> header, @Nullable HashMap<String, String> params) {
        String fileName;
        if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (DarkmagicApplication.getBaseInstance().isDebugLogEnabled()) {
            fileName = "netRecord.log";

            File logFile = DebugLog.getLogFile(fileName);
            boolean tooLarge = false;
            // 512000 bytes is 500 × 1024; a file of exactly that size already counts as too large.
            if(logFile.exists() && logFile.length() >= (long)512000) {
                tooLarge = true;
            }

            // start a new record file once it reaches 500 KB
            if (tooLarge) {
                // Deleting before the append means the new entry starts a fresh file, so older
                // records are dropped rather than rotated.
                logFile.delete();
            }

            StringBuilder stringBuild = new StringBuilder();
            stringBuild.append("URL: ");
            stringBuild.append(url);
            stringBuild.append("\r\n");
            stringBuild.append("Header: ");
            // A null map prints as "null", e.g. "URL: u\r\nHeader: {a=b}\r\nParams: null\r\n\r\n".
            stringBuild.append(header != null ? header.toString() : null);
            stringBuild.append("\r\n");
            stringBuild.append("Params: ");
            stringBuild.append(params != null ? params.toString() : null);
            stringBuild.append("\r\n\r\n");
            String addToFileContent = stringBuild.toString();
            FileUtils fileUtils = FileUtils.INSTANCE;
            boolean append = true;
            // append=true adds the entry after any existing content instead of overwriting.
            fileUtils.writeText(logFile, addToFileContent, append);

        }

    }
}
