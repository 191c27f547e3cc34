/*
 * Starts the native helper processes for a set of profiles. Profiles of type B, C, D and F become
 * arguments for libtls.so. A ProcessRunner is installed with ProcessErrorHandler as its failure
 * hook. The first A or B profile is written as a JSON config, with any further A/B profiles added
 * as port_password entries, and that config is passed to libss-local.so. Each process start is
 * followed by a 500 ms delay before the next step and before onFinished(true).
 */
package app.vpn.service

import app.util.CoroutineResultUtil
import app.acl.AclFiles
import app.config.ProfileData
import app.config.VpnController
import app.network.state.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.Continuation
import java.io.File

/**
 * controller and onFinished are public because ProcessErrorHandler reads them to restart and to
 * clear the runner after a failure.
 */
class ProxyLauncher(
    val controller: ConfigManager,
    val profiles: List<ProfileData>,
    val onFinished: Function1<Boolean, Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val guardedArgs = mutableListOf<String>()
        for (p in profiles) {
            // For example, type B with host h, tunnelPort 1 and remotePort 2 gives "h:1:2". C
            // starts with host and D starts with serverName. Any other type gives null and adds no
            // arguments.
            val guardedValues = when (p.type) {
                "B" -> "${p.host}:${p.tunnelPort}:${p.remotePort}"
                "C", "D" -> {
                    val ip = if (p.type == "C") p.host else p.serverName
                    "$ip:${p.tunnelPort}:${p.remotePort}:${p.serverName}:${p.options}"
                }
                "F" -> "${p.host}:${p.tunnelPort}:${p.remotePort}:${p.password}"
                else -> null
            }
            if (guardedValues != null) {
                // C and D share the "-d" flag.
                val flag = when (p.type) {
                    "F" -> "-f"
                    "B" -> "-b"
                    else -> "-d"
                }
                guardedArgs.add(flag)
                guardedArgs.add(guardedValues)
            }
        }

        val vc = controller
        // The runner is replaced before either process starts, so both execute calls below go
        // through this new runner and its error handler.
        @Suppress("UNCHECKED_CAST")
        ConfigManager.setRunner(vc, ProcessRunner(ProcessErrorHandler(this) as Function2<IOException, Continuation<Unit>, Any?>))

        // libtls.so is only started when at least one B, C, D or F profile produced arguments.
        if (guardedArgs.isNotEmpty()) {
            val guardedProcessPool = File(
                VpnController.instance.app.applicationInfo.nativeLibraryDir,
                "libtls.so"
            )
            val args = arrayListOf(guardedProcessPool.absolutePath)
            args.addAll(guardedArgs)
            val runner = ConfigManager.getRunner(vc)
            if (runner != null) { runner.execute(args, null) }
            delay(500)
        }

        val sub = profiles.filter { pp -> pp.type == "A" || pp.type == "B" }
        // With no A or B profile, no config is written and no ss-local is started, yet the result
        // is still true.
        if (sub.isEmpty()) {
            onFinished(true)
            return Unit
        }

        var jsonArray: JSONObject?
        if (sub.size > 1) {
            val portPassword = JSONObject()
            for (i in 1 until sub.size) {
                val pp = sub[i]
                val key: String
                val value: String
                if (pp.type != "A") {
                    key = "${pp.localPort}/127.0.0.1/${pp.tunnelPort}"
                    value = "${pp.method}/${pp.password}"
                } else {
                    key = "${pp.localPort}/${pp.host}/${pp.remotePort}"
                    value = "${pp.method}/${pp.password}"
                }
                portPassword.put(key, value)
            }
            jsonArray = portPassword
        } else {
            // With a single profile this stays null, and org.json's put with a null value removes
            // port_password instead of storing it.
            jsonArray = null
        }

        // Only the first A/B profile sets the base fields, local_port and route.
        val profileA = sub[0]
        val configObj = profileA.toJson()
        configObj.put("local_address", "127.0.0.1")
        configObj.put("local_port", profileA.localPort.toString())
        configObj.put("mode", "tcp_and_udp")
        configObj.put("port_password", jsonArray)

        val configFile = ConfigManager.getConfigFile(controller)
        configFile.writeText(configObj.toString())

        val ssLocalBin = File(
            VpnController.instance.app.applicationInfo.nativeLibraryDir,
            "libss-local.so"
        )
        val ssArgs = arrayListOf(
            ssLocalBin.absolutePath,
            "-b", VpnController.instance.bindAddress,
            "-l", "1080",
            "-t", "600",
            "-c", ConfigManager.getConfigFile(controller).absolutePath
        )

        // Any route except "all" adds the ACL file. "bypass-lan" therefore gets both --acl and -D.
        if (profileA.route != "all") {
            val aclFile = AclFiles().openAclFile("route", VpnController.instance.deviceStorage)
            ssArgs.add("--acl")
            ssArgs.add(aclFile.absolutePath)
        }
        if (profileA.route == "all" || profileA.route == "bypass-lan") {
            ssArgs.add("-D")
        }
        if (FeatureFlags.fastOpen.isEnabled()) {
            ssArgs.add("--fast-open")
        }

        val ssRunner = ConfigManager.getRunner(controller)
        if (ssRunner != null) { ssRunner.execute(ssArgs, null) }
        delay(500)
        // True is reported even when getRunner returned null and nothing was executed.
        onFinished(true)
        return Unit
    }
}
