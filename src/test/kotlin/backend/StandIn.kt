package backend

import app.account2.DomainUtils
import app.config2.MainConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/**
 * Starts the stand-in backend and points the app's backend domain list at it. It also plays the
 * host's part that a device of this machine's kind would: the app's native helpers are the
 * stand-ins in stubs/native, and the device reports this machine's ABI. Each test is a new app
 * process, which starts without the helpers of the one before; the run ends them all with it.
 */
object StandIn {
    private val nativeDir = java.io.File("stubs/native").absolutePath

    init {
        // Registered in the object's initializer, so it is added only once per JVM however many
        // tests call start().
        Runtime.getRuntime().addShutdownHook(Thread { endHelpers() })
    }

    /** Ends the helper processes started from the native folder, as the host does with their app. */
    private fun endHelpers() = ProcessHandle.current().descendants()
        .filter { runCatching { java.io.File("/proc/${it.pid()}/cmdline").readText().startsWith(nativeDir) }.getOrDefault(false) }
        .forEach { it.destroy(); it.onExit().join() }

    @JvmStatic
    fun start(): BackendServer {
        endHelpers()
        val server = BackendServer.start()
        // Robolectric gives each test a new files folder, while the app fixes its config paths once
        // per process (ApiEndpoints): the folder they name must exist in every test.
        java.io.File(app.delegate.ApiEndpoints.instance.configSmartPath).parentFile?.mkdirs()
        // With this set, the app's native helpers resolve to the executables under stubs/native.
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = nativeDir
        // An os.arch of aarch64 is reported as arm64-v8a; any other architecture is reported as
        // x86_64.
        ShadowBuild.setSupportedAbis(arrayOf(if (System.getProperty("os.arch") == "aarch64") "arm64-v8a" else "x86_64"))
        MainConfig.getInstance().put("multi_domains", DomainUtils.encodeCredential("{\"ip\":[\"127.0.0.1:${BackendServer.PORT}\"]}"))
        return server
    }
}
