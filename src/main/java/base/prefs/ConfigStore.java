/*
 * Base for settings stores, each backed by one private SharedPreferences file named by the
 * subclass. Reads use the get overloads, picked by the default value's type, and writes use put,
 * which commits with apply. The getX and setX methods only forward to those overloads, so both
 * sets of names read and write the same keys.
 */
package base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarel.framework.DarkmagicApplication;

/**
 * A named SharedPreferences file with typed reads and writes; the app's settings stores extend it.
 */
public abstract class ConfigStore {
    public final SharedPreferences prefs;

    protected ConfigStore(String name) {
        // Runs in the constructor, so the application context must exist before any store is
        // built; stores with the same name share one file.
        prefs = DarkmagicApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, e.g. get("n",
     * 0) on a key that holds a long.
     */
    public final String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public final boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public final long get(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public final int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public final void put(String key, String value) {
        // apply updates memory at once and disk later, so a read right after this call already
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public final void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public final void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public final SharedPreferences getPreferences() {
        return prefs;
    }

    public final String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public final void setString(String key, String value) {
        put(key, value);
    }

    public final void setBoolean(String key, boolean value) {
        put(key, value);
    }

    public final void setLong(String key, long value) {
        put(key, value);
    }

    public final void setInt(String key, int value) {
        put(key, value);
    }
}
