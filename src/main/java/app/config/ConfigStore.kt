/*
 * Keeps key-value settings in a Properties object mirrored to a file under the app's files
 * directory. Every getter and setter first calls reload, which reads the file into the in-memory
 * properties. Setters change memory only, so saveConfig must follow to persist them. The file is
 * found through VpnController.app, so VpnController.initialize has to run before the shared
 * instance is first used, because construction already reloads.
 */
package app.config

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties
import kotlin.LazyThreadSafetyMode

/**
 * ConfigStore — properties store persisted to temp/log.ini in the app's files directory.
 * Reads and writes reload the file first.
 */
class ConfigStore {
    private var properties: Properties = Properties()

    fun setString(key: String, value: String): ConfigStore {
        reload()
        properties.setProperty(key, value)
        return this
    }

    fun setInt(key: String, value: Int): ConfigStore {
        reload()
        properties.setProperty(key, value.toString())
        return this
    }

    fun getString(key: String, defaultValue: String?): String? {
        this.reload()
        return properties.getProperty(key, defaultValue)
    }

    fun getInt(key: String, value: Int): Int {
        this.reload()
        // A stored value that is not an integer makes toInt throw NumberFormatException.
        return properties.getProperty(key, value.toString()).toInt()
    }

    fun saveConfig(): Boolean {
        var fileWriter: FileOutputStream? = null
        try {
            fileWriter = FileOutputStream(logFile)
            properties.store(fileWriter, "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fileWriter?.close()
        }
        return false
    }

    fun reload(): ConfigStore {
        var fileReader: FileInputStream? = null
        val prevProps = properties
        try {
            fileReader = FileInputStream(logFile)
            // Loading adds the file's keys over the current ones, so in-memory keys absent from
            // the file survive.
            properties.load(fileReader)
            properties = prevProps
        } catch (e: Exception) {
            e.printStackTrace(); properties = prevProps
        } finally {
            fileReader?.close()
        }
        return this
    }

    fun setRetryCount(value: Int): Boolean {
        setInt("rts", value)
        saveConfig()
        return false
    }

    fun setConnectedTime(time: Long): Boolean {
        reload()
        properties.setProperty("connected_time", "" + time)
        saveConfig()
        return false
    }

    val retryCount: Int get() = getInt("rts", 0)

    var remainingTries: Int
        get() {
            val retry = getInt("rct", 10)
            val usage = getInt("rwt", 0)
            // For example, rct 10 and rwt 12 give 0 rather than -2.
            return maxOf(retry - usage, 0)
        }
        // Stored as the usage that leaves this many tries.
        set(value) {
            // For example, with rct 10, setting 3 stores rwt 7; nothing is written until
            // saveConfig runs.
            setInt("rwt", getInt("rct", 10) - value)
        }

    val logFile: File get() {
        // Each access creates the temp directory and an empty log.ini if they are missing.
        val path = VpnController.app.filesDir.toString() + "/temp"
        val tempDir = File(path)
        if (!tempDir.exists()) tempDir.mkdirs()
        val logFile = File(path, "log.ini")
        if (!logFile.exists()) logFile.createNewFile()
        return logFile
    }

    companion object {
        private val instanceLazy: Lazy<ConfigStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigStore() }
        val instance: ConfigStore get() = instanceLazy.value
    }

    init { reload() }
}
