/*
 * Reversible byte masking. xor combines the data with a repeating key; encode then wraps the
 * result in Base64 without line breaks, and decode undoes both steps and reads the bytes as UTF-8
 * text. The same key string must be used in both directions.
 */
package app.util;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public abstract class XorCodec {
    public final static byte[] xor(byte[] key, byte[] contents) {
        final byte[] all = new byte[contents.length];
        final int size = contents.length;
        for (int index = 0; index < size; index++) {
            // The key repeats by index modulo its length: with a 3-byte key, content index 4 uses
            // key index 1 (4 % 3). The output is always the same length as contents.
            all[index] = (byte) (key[(index % key.length)] ^ contents[index]);
        }
        return all;
    }

    @NotNull
    public final static byte[] encode(@NotNull String keys, @NotNull byte[] contents) {
        if (keys == null) {
            Intrinsics.checkNotNullParameter(null, "keys");
            throw null;
        }
        if (contents == null) {
            Intrinsics.checkNotNullParameter(null, "contents");
            throw null;
        }
        final byte[] xor = xor(keys.getBytes(Charsets.UTF_8), contents);
        return Base64.encode(xor, Base64.NO_WRAP);
    }

    @NotNull
    public final static String decode(@NotNull String keys, @NotNull byte[] contents) {
        if (keys == null) {
            Intrinsics.checkNotNullParameter(null, "keys");
            throw null;
        }
        if (contents == null) {
            Intrinsics.checkNotNullParameter(null, "contents");
            throw null;
        }
        byte[] decode = Base64.decode(contents, Base64.NO_WRAP);
        final byte[] xor = xor(keys.getBytes(Charsets.UTF_8), decode);
        return new String(xor, Charsets.UTF_8);
    }
}
