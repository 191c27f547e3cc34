/*
 * Derives the app's base path from the storage directory and the cache path as its "cache" child.
 */
package app.common.util

import app.util.StorageUtils
import java.io.File

/**
 * The app's working folders beside its storage.
 */
class PathUtils {
    companion object {
        fun getBasePath(): String = StorageUtils.getStorageDir(false).path

        fun getCachePath(): String = getBasePath() + File.separator + "cache"
    }
}
