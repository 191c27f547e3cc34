/*
 * Android VpnService that runs one connection at a time. onStartCommand loads the saved profile,
 * registers the control receiver once and moves to Connecting. connect then awaits launch, which
 * waits for ProxyLauncher's result, and setupTunnel, which builds the tun interface; only then
 * does it report Connected and start the heartbeat. stop moves to Stopping, cancels that job,
 * releases the tunnel, runner, receiver and notification, reports Stopped, then starts over or
 * stops the service. State, job and profile live in ServiceData, whose binder the bound clients
 * use.
 */
package com.proxy.core.bg

import android.content.Intent
import android.content.IntentFilter
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import app.analytics.ProxyHeartbeatHandler
import app.config.VpnController
import app.vpn.service.ConfigManager
import app.vpn.service.ProxyLauncher
import app.vpn.service.ProxyProfile
import app.vpn.service.ServiceContext
import app.vpn.service.ServiceData
import app.vpn.service.VpnNotification
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import unnamed.DisconnectTask

/**
 * The VPN service: started with the saved profile, it launches the proxy helpers through
 * ProxyLauncher, opens the tun interface and reports its state to bound clients through
 * ServiceData's binder (bind action com.github.shadowsocks.SERVICE).
 */
class VpnService : android.net.VpnService(), ServiceContext {
    /** establish() gave no interface: VPN permission missing or revoked. */
    class NullConnectionException : NullPointerException("VPN interface could not be established")

    private val serviceData = ServiceData(this)
    /**
     * The established interface; null before setupTunnel and after release.
     */
    private var tun: ParcelFileDescriptor? = null
    /**
     * unregisterReceiver throws for a receiver that isn't registered, so release checks this flag;
     * onStartCommand uses it to register only once.
     */
    private var receiverRegistered = false
    /**
     * Kept so that setupTunnel can reapply it to each new interface.
     */
    private var underlyingNetwork: Network? = null

    /** The main screen asks, when it binds, that each connection ends after this many ms (0: never). */
    private var autoDisconnectMillis = 0L
    private val handler = Handler(Looper.getMainLooper())
    /** Measures the connection while it is up and reports its end to the server. */
    private val heartbeat = ProxyHeartbeatHandler()

    override fun onBind(intent: Intent): IBinder? {
        // Any other action, including the system's own VpnService bind, gets the platform binder
        // from super.
        if (intent.action != "com.github.shadowsocks.SERVICE") return super.onBind(intent)
        // Read on every bind, so a bind without the extra resets it to 0 before the next connect.
        autoDisconnectMillis = intent.getLongExtra("auto_disconnect", 0L)
        return serviceData.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification action (app start, and after every stop) only keeps the service up; a
        // plain start, after the result screen, connects.
        if (intent?.action == "com.action.generic.notification" ||
            serviceData.state != BaseService.State.Stopped && serviceData.state != BaseService.State.Idle) {
            // Example: a start while Connected returns here and leaves that connection alone.
            return START_NOT_STICKY
        }
        val profile = VpnController.instance.loadProfile()
        if (profile == null) {
            // stop still runs, so clients see Stopped with this message.
            stop(false, "no profile")
            return START_NOT_STICKY
        }
        serviceData.proxy = ProxyProfile(profile)
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction("com.github.shadowsocks.ERROR")
                addAction("com.github.shadowsocks.CLOSE")
                addAction("com.github.shadowsocks.RELOAD")
                addAction(Intent.ACTION_SHUTDOWN)
            }
            // From Android 13 a runtime receiver must declare whether it is exported; NOT_EXPORTED
            // limits these broadcasts to the app itself and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(serviceData.receiver, filter, RECEIVER_NOT_EXPORTED)
            else registerReceiver(serviceData.receiver, filter)
            receiverRegistered = true
        }
        serviceData.tunnel = createTunnel(profileName ?: "")
        serviceData.updateState(BaseService.State.Connecting, null)
        connect()
        return START_NOT_STICKY
    }

    override fun onRevoke() = stop(false, null)

    /** Starts the helpers, then the tun interface; any failure stops the service with its message. */
    override fun connect() {
        serviceData.job = GlobalScope.launch(Dispatchers.Main) {
            try {
                launch()
                setupTunnel(null)
                serviceData.connected = true
                serviceData.updateState(BaseService.State.Connected, null)
                heartbeat.start()
                // Example: auto_disconnect 3600000 posts DisconnectTask.DISCONNECT one hour after
                // Connected; stop removes it.
                if (autoDisconnectMillis > 0) handler.postDelayed(DisconnectTask.DISCONNECT, autoDisconnectMillis)
            } catch (e: Throwable) {
                // A cancel from stop also lands here, as CancellationException; that second stop
                // returns at once because the state is already Stopping.
                stop(false, e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /** Runs ProxyLauncher for the saved profile and waits until it reports. */
    suspend fun launch(): Any? {
        val profile = serviceData.proxy?.profile ?: throw NullConnectionException()
        val started = suspendCancellableCoroutine<Boolean> { cont ->
            GlobalScope.launch(Dispatchers.Main) {
                // Only the first result resumes; isActive drops a repeated call or one that comes
                // after cancellation.
                ProxyLauncher(ConfigManager.instance, listOf(profile)) { ok -> if (cont.isActive) cont.resume(ok) }
                    .invoke(this)
            }
        }
        // A false result becomes an IOException, so connect stops with this message.
        if (!started) throw IOException("proxy helpers did not start")
        return Unit
    }

    /** Opens the tun interface that routes everything but this app, and protects nothing else. */
    suspend fun setupTunnel(unused: Any?): Any? = withContext(Dispatchers.Main) {
        val builder = Builder()
            .setSession(profileName ?: "VPN")
            .setMtu(1500)
            .addAddress(InetAddress.getByName("172.19.0.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .addDnsServer(InetAddress.getByName("8.8.8.8"))
        try {
            // Traffic of this app's own uid stays out of the tunnel, so the app's own connections
            // don't loop back through it.
            builder.addDisallowedApplication(packageName)
        } catch (e: Exception) {
        }
        underlyingNetwork?.let { setUnderlyingNetworks(arrayOf(it)) }
        tun = builder.establish() ?: throw NullConnectionException()
        tun
    }

    /** Keeps the given socket out of the tunnel. */
    suspend fun protectFd(fd: Any?): Any? = (fd as? Int)?.let { protect(it) } ?: false

    /** Hands the tun descriptor to a local helper listening on sock_path. */
    fun sendFd(fd: FileDescriptor) {
        // The helper must already be listening on this filesystem socket, or connect throws
        // IOException; use closes the socket afterwards.
        val path = File(noBackupFilesDir, "sock_path").absolutePath
        LocalSocket().use { socket ->
            socket.connect(LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM))
            socket.setFileDescriptorsForSend(arrayOf(fd))
            // A descriptor is passed only along with data, so one byte is written to carry it.
            socket.outputStream.write(42)
        }
    }

    fun setUnderlyingNetwork(network: Network?) {
        underlyingNetwork = network
        // null lets the system follow the default network again.
        setUnderlyingNetworks(network?.let { arrayOf(it) })
    }

    /** Closes the tunnel and the helpers and reports Stopped, with the message when there is one. */
    @JvmOverloads
    fun stop(restart: Boolean = false, message: String? = null) {
        // A second stop during teardown returns here, so teardown runs only once.
        if (serviceData.state == BaseService.State.Stopping) return
        serviceData.updateState(BaseService.State.Stopping, null)
        handler.removeCallbacks(DisconnectTask.DISCONNECT)
        GlobalScope.launch(Dispatchers.Main) {
            heartbeat.stop()
            // Waits for connect's coroutine to end before release, so tunnel setup can't overlap
            // the teardown.
            serviceData.job?.cancelAndJoin()
            serviceData.job = null
            release()
            serviceData.connected = false
            serviceData.updateState(BaseService.State.Stopped, message)
            // A null intent passes the notification check and, with the state now Stopped,
            // connects again; prepare uses this path.
            if (restart) onStartCommand(null, 0, 0) else stopSelf()
        }
    }

    override fun updateState(started: Boolean, message: String?) = stop(started, message)

    override fun release() {
        tun?.close()
        tun = null
        // The runner is cleared from ConfigManager at once, while its attachScope call runs later
        // on a new coroutine.
        ConfigManager.getRunner(ConfigManager.instance)?.let { runner ->
            GlobalScope.launch { runner.attachScope(this) }
        }
        ConfigManager.setRunner(ConfigManager.instance, null)
        if (receiverRegistered) {
            unregisterReceiver(serviceData.receiver)
            receiverRegistered = false
        }
        stopForeground(true)
        serviceData.tunnel?.destroy()
        serviceData.tunnel = null
    }

    override fun prepare() {
        stop(true, null)
    }

    override fun disconnect() = stop(false, null)

    /**
     * Only waits for the connect job; the state and resources stay as they are.
     */
    override suspend fun stopAndWait() {
        serviceData.job?.cancelAndJoin()
    }

    /**
     * Lookups block, so they run on the IO dispatcher; an unknown host throws
     * UnknownHostException.
     */
    override suspend fun resolveHost(host: String): Array<InetAddress>? =
        withContext(Dispatchers.IO) { InetAddress.getAllByName(host) }

    override fun getProfileName(): String? = serviceData.proxy?.profile?.name

    override fun expandPaths(paths: ArrayList<String>): ArrayList<String> = paths

    override fun attachScope(scope: CoroutineScope) {
        ConfigManager.getRunner(ConfigManager.instance)?.attachScope(scope)
    }

    override fun notifyMessage(message: String?) {
        BaseService.deliver(message)
    }

    override fun createTunnel(name: String): VpnNotification = VpnNotification(this, "service-vpn", true)

    override suspend fun startSuspend() {
        launch()
    }

    override fun getProxy(): ProxyProfile? = serviceData.proxy

    override fun getData(): ServiceData = serviceData

    override fun onDestroy() {
        super.onDestroy()
        serviceData.binder.close()
    }
}
