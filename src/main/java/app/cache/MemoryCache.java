package app.cache;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide store in a static HashMap with no locking; clear empties it for every caller.
 */
public abstract class MemoryCache {

    @NotNull
    public static final HashMap<String, Object> entries = new HashMap<String, Object>();

    @Nullable
    public static final MemoryCache instance = null;

    public static void clear() {
        entries.clear();
    }
}
