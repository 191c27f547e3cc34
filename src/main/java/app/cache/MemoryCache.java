/*
 * Process-wide, string-keyed object store held in one static HashMap, which clear empties.
 */
package app.cache;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public abstract class MemoryCache {

    @NotNull
    public static final HashMap<String, Object> entries = new HashMap<String, Object>();

    public static void clear() {
        entries.clear();
    }
}
