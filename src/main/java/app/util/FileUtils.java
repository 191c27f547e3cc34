/*
 * UTF-8 text file writing and reading, whole-stream byte reading and recursive deletion, reached
 * through the singleton INSTANCE. Errors while opening, reading or writing are printed and
 * reported as false or null instead of being thrown, but a failed close is rethrown unchecked
 * through sneakyThrow. readText relies on readBytes to drain the stream. writeText deletes the
 * target when overwriting and creates missing parent directories.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtils {
    public final static FileUtils INSTANCE = new FileUtils();

    public final boolean writeText(@NotNull File outFile, @NotNull String content, boolean isAppend) {
        if (outFile == null) {
            Intrinsics.checkNotNullParameter(null, "outFile");
            throw null;
        }
        if (content == null) {
            Intrinsics.checkNotNullParameter(null, "content");
            throw null;
        }

        byte[] asData = content.getBytes(kotlin.text.Charsets.UTF_8);
        boolean success = false;
        FileOutputStream stream = null;

        if (!isAppend)
            outFile.delete();
        File parent = outFile.getParentFile();
        if (parent != null)
            parent.mkdirs();

        try {
            stream = new FileOutputStream(outFile, isAppend);
            stream.write(asData, 0, asData.length);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Flush and a file-descriptor sync push the bytes to storage before close; a
                    // sync failure is only printed and does not change the returned result.
                    stream.flush();
                    stream.getFD().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    stream.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        return success;
    }

    /**
     * Bridge for default arguments: the 4 bit in mask means isAppend was omitted, so it becomes
     * false. Example: mask 4 with isAppend true overwrites, while mask 0 keeps append.
     */
    public static boolean writeText(FileUtils instance, File outFile, String content, boolean isAppend, int mask) {
        if ((mask & 4) != 0)
            isAppend = false;

        return instance.writeText(outFile, content, isAppend);
    }

    @Nullable
    public final String readText(@NotNull File file) {
        if (file == null) {
            Intrinsics.checkNotNullParameter(null, "file");
            throw null;
        }

        String result = null;
        // A missing file returns null without opening anything; a failed open or read also leaves
        // rawBytes null, so the result is null.
        if (file.exists()) {
            FileInputStream stream = null;
            byte[] rawBytes = null;
            try {
                stream = new FileInputStream(file);
                rawBytes = readBytes(stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }
                }
            }

            if (rawBytes != null)
                result = new String(rawBytes, kotlin.text.Charsets.UTF_8);
        }

        return result;
    }

    @Nullable
    public final byte[] readBytes(@NotNull InputStream input) {
        if (input == null) {
            Intrinsics.checkNotNullParameter(null, "input");
            throw null;
        }

        byte[] result = null;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read returns -1, copying only the count read each time.
            // A final short read of 100 bytes adds exactly 100. The input stays open, because the
            // caller owns it.
            byte[] buffer = new byte[4096];
            while (true) {
                int ret = input.read(buffer);
                if (ret == -1) {
                    break;
                }

                output.write(buffer, 0, ret);
            }

            result = output.toByteArray();
        } catch (Exception e) {
            // On a read error, the partial output is discarded and null is returned.
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        return result;
    }

    public final boolean deleteRecursively(@NotNull File f) {
        if (f == null) {
            Intrinsics.checkNotNullParameter(null, "file");
            throw null;
        }

        // listFiles gives null for a plain file or an unlistable directory and an empty array for
        // an empty directory; both go straight to the single delete below.
        File[] subFiles = f.listFiles();
        if (subFiles != null && subFiles.length != 0) {
            boolean ok = true;
            for (File subFile : subFiles) {
                Intrinsics.checkExpressionValueIsNotNull(subFile, "f");
                boolean result = false;
                if (subFile.isDirectory()) {
                    result = deleteRecursively(subFile);
                } else {
                    result = subFile.delete();
                }
                if (!result)
                    ok = false;
            }
            // Every child is attempted even after a failure, and the result is true only if all
            // children and then the directory itself were deleted.
            return f.delete() ? ok : false;
        }

        return f.delete();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged; the return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
