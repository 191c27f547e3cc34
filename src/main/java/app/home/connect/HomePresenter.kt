/*
 * Runs the main screen's connection flow between the view, the bound VPN service and the ad
 * controller. onInit registers EventBus receivers, binds the service and starts ad and config
 * loads, and release undoes all of it, moving held ads into AdCache. A connect request goes
 * through connectToServer or startSmartConnect to dealStartConnect, connectServer or
 * startSmartConnection, which fetch options with ConnectAction or SmartConnectAction as callbacks.
 * Service states come back in onStateChanged, which writes the shown state to VpnController and
 * posts ConnectEvent lambdas; a reconnect is a disconnect whose Stopped is caught through
 * smartConnecting. Failures reach onConnectError at once, or later through a ConnectRunnable held
 * by the ad controller.
 */
package app.home.connect


import unnamed.ServiceCallback
import unnamed.TopicSubscriber
import unnamed.IpListParser
import unnamed.UpgradePrompt
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import app.ad.loader.AdCache
import ads.nativead.NativeAdBase
import app.account.MainConfig as AccountConfig
import app.analytics2.AnalyticsManager
import app.account2.DomainUtils
import app.account2.GzipCacheFile
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import app.ads.AdSwitch
import app.ads.ConnectAdManager
import app.ads.MainBackAdListener
import app.ads.MainNativeAdListener
import app.ads.ConnectAdReceiver
import app.config3.MainConfig as DeviceConfig
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.DarkmagicApplication
import com.proxy.core.aidl.IVpnService
import com.proxy.core.bg.BaseService
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.connect.StatisticFilter
import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo
import com.proxy.flash.vpn.home.ui.MainActivity
import app.util.DebugLog
import app.receiver.EventBus
import app.activity.receivers.BaseActivityPresenter
import app.permission.presenter.PermissionPresenter
import java.util.Random
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import common.text.StringBuilderHelper
import app.binder.ConnectionListener
import app.binder.VpnConnection
import app.config.VpnController
import app.config.ConfigStore

class HomePresenter(val callback: MainView) : BaseActivityPresenter<MainView>(callback), ConnectionListener {

    /**
     * Captured from the view once, at construction; error dialogs, the announcement dialog and the
     * service bind in onInit all use this same activity.
     */
    internal val activity: Activity = callback.getActivity()
    /**
     * Handler() with no looper argument binds to the looper of the thread that builds the
     * presenter, and throws where that thread has none; the same handler is passed to the service
     * connection.
     */
    private val handler = Handler()
    /**
     * Bound in onInit with this presenter as its listener and unbound in release; its service is
     * null while unbound, which is why every use below checks it first.
     */
    val serviceConnection = VpnConnection(handler, true)
    internal val adController = ConnectAdManager(this)
    /**
     * Both receivers wrap the same ad controller, one per EventBus action, so release can
     * unregister each by the object it registered.
     */
    private val prepareReceiver = ConnectAdReceiver(adController)
    private val showAdReceiver = ConnectAdReceiver(adController)
    /**
     * Server ids for a smart fetch, sent as a JSON array; startSmartConnect and the smart
     * reconnect both clear it before a new attempt.
     */
    private var smartServerIds: ArrayList<String>? = ArrayList()
    /**
     * True while a disconnect is only the first half of a reconnect: set by startSmartConnect when
     * connected and from connectToServer's retry flag, read on Stopping and Stopped, and cleared
     * on Stopped.
     */
    private var smartConnecting = false
    /**
     * Whether the current connection is a smart one; set true by startSmartConnect and from
     * serverInfo.selected by connectToServer, and it picks the kind of reconnect in onStateChanged
     * and in connect.
     */
    private var isSmart = false
    /**
     * The retry flag that dealStartConnect saves when it must disconnect first, handed to
     * connectServer on the reconnect after Stopped; connectToServer resets it to false before each
     * attempt.
     */
    private var connectPendingRetry = false
    /**
     * Counts startSmartConnection calls since the last startSmartConnect, which resets it to 0, so
     * the first attempt of a run logs as 1.
     */
    internal var smartRetryCount = 0
    /**
     * Set true by onViewDetached and false by onViewReady.
     */
    @JvmField var inForeground = false
    /**
     * Both are set by checkNetwork when it finds no network; the network-change handler runs its
     * upgrade check only while both are true, then clears needNetworkRetry so it runs once.
     */
    private var waitingForNetwork = false
    private var needNetworkRetry = true

    companion object {
        @JvmStatic fun getActivity(presenter: HomePresenter) = presenter.activity

        var networkChecked = false
        @JvmStatic
        var connectEntrance = ""
    }

    /**
     * One smart attempt: unless a stop is pending, it starts the ad connect flow, marks
     * conn_random 0 for the attempt, calls initCounters and sends the id list, with
     * SmartConnectAction receiving the options.
     */
    internal fun startSmartConnection() {
        // The count goes up before the cancel check so the cancel message shows which attempt was
        // dropped.
        smartRetryCount++
        if (this.cancelIfConnecting("Trying " + smartRetryCount + " smartConnection, but canceled!!!")) {
            return
        }
        this.adController.startConnectFlow()
        // 0 marks a fresh attempt; ConnectResultAction writes -1 to the same key when its
        // connect_bias draw rejects the selection, so the key tells which happened last.
        ProfileConfig.getInstance().setInt("conn_random", 0)
        GzipCacheFile.instance.initCounters()
        val serverIds = JSONArray()
        // A null id list sends an empty array.
        val ids = smartServerIds
        if (ids != null) {
            for (id in ids) {
                serverIds.put(id)
            }
        }
        // The fetch result arrives in SmartConnectAction, built over this presenter; connectServer
        // uses the same prelude but fetches for one server with ConnectAction.
        DomainUtils.instance.fetchOptionsFromArray(serverIds, SmartConnectAction(this))
    }

    override fun logRemainVideo0Show() {
        AnalyticsManager.getInstance().trackAction("remain_video_0_show")
    }

    override fun logRemainVideo15Show() {
        AnalyticsManager.getInstance().trackAction("remain_video_15_show")
    }

    /**
     * Replays the bound service's state to the view; does nothing while unbound.
     */
    fun pushServiceState() {
        val service = serviceConnection.service
        if (service != null) {
            // Replays through onServiceConnected, so the view receives ServiceCallback(5, state)
            // and VpnController takes the service's current state, Idle if the binder has died.
            onServiceConnected(service)
        }
    }

    /**
     * Shows Stopping at once, before the service reports anything; a view that reports connected
     * gets broadcastStatus, otherwise the ad controller's disconnect flow runs instead.
     */
    fun disconnectVpn() {
        VpnController.instance.state = BaseService.State.Stopping
        this.postEvent(ConnectEvent.STOPPING)
        if (this.callback.isConnected()) {
            VpnController.instance.broadcastStatus()
        } else {
            this.adController.startDisconnectFlow()
        }
    }

    /**
     * Returns true and posts StopServiceAction when a stop was requested mid-connect; callers must
     * abandon their step when this returns true.
     */
    internal fun cancelIfConnecting(message: String?): Boolean {
        // In this class stopRequested is cleared only by handleConnectSuccess and the Stopped
        // branch of onStateChanged, so once it is set, every later step of the same attempt is
        // cancelled here.
        if (VpnController.instance.stopRequested.get()) {
            this.postEvent(StopServiceAction(message ?: ""))
            return true
        } else {
            return false
        }
    }

    /**
     * Each call refreshes the ads the screen may show next; the requests are independent of one
     * another, and vpnConnecting is cleared before any of them.
     */
    override fun onViewDetached() {
        inForeground = true
        AccountConfig.getInstance().isReserved()
        adController.vpnConnecting = false
        // The flag is cleared before loading so the back ad is requested only once per setting.
        if (ConnectAdManager.skipAdFlag) {
            ConnectAdManager.skipAdFlag = false
            this.adController.adLoader.load(
                APP.context,
                AdPosition.MAIN_BACK_AD,
                MainBackAdListener(),
                true
            )
        }
        // The main native ad is reloaded at most once per 60000 ms, measured from
        // adController.lastTime.
        if (System.currentTimeMillis() - this.adController.lastTime >= 60000L) {
            this.adController.adLoader.load(
                APP.context,
                AdPosition.MAIN_NATIVE,
                MainNativeAdListener(this.adController)
            )
        }
        if (VpnController.instance.isConnected) {
            this.adController.requestAd(APP.context, AdPosition.DIALOG_NATIVE)
        }

        // A connect ad already held is kept and not requested again.
        if (this.adController.connectAd == null) {
            this.adController.requestAd(APP.context, AdPosition.CONNECT_AD)
        }
        // Requested on every call, with no check for an ad already held, unlike the connect ad
        // above.
        this.adController.requestAd(APP.context, AdPosition.RESULT_NATIVE_AD)
    }

    override fun onViewReady() {
        inForeground = false
    }

    /**
     * Reached from the ACTION_connect_vpn event in onReceive.
     */
    internal fun handleConnectSuccess() {
        AnalyticsManager.getInstance().trackAction("connect_successful")
        // getAndSet consumes the stop request, so a stop pressed during connecting turns this
        // success into Stopped, and the flag does not leak into the next attempt.
        if (VpnController.instance.stopRequested.getAndSet(false)) {
            VpnController.instance.state = BaseService.State.Stopped
        } else {
            VpnController.instance.updateServiceRunning()
        }
    }

    /**
     * Parses "min-max" minutes into a delay in milliseconds; 0 means no auto disconnect. A
     * missing, malformed, single or non-positive value gives 0.
     */
    fun getAutoDisconnectMillis(): Long {
        // The "" default has no dash and returns 0 at once, so an unset preference disables auto
        // disconnect.
        val autoDisconnect = MainConfig.getInstance().prefs.getString("auto_disconnect", "")
        if (autoDisconnect != null) {
            if (!autoDisconnect.contains("-")) {
                return 0L
            }
            // split keeps empty pieces, so "-5-10" gives three parts and "5-" gives ["5", ""],
            // whose parseInt throws; both end at 0.
            val parts = autoDisconnect.split("-")
            if (parts.size == 2) {
                try {
                    val minMinutes = Integer.parseInt(parts[0])
                    val maxMinutes = Integer.parseInt(parts[1])
                    // A zero on either side, as in "0-10", also gives 0.
                    if (minMinutes > 0 && maxMinutes > 0) {
                        val seconds: Long
                        if (minMinutes == maxMinutes) {
                            // "15-15" gives 15 * 60 = 900 s, returned as 900000 ms.
                            seconds = (minMinutes * 60).toLong()
                        } else {
                            val range = Math.abs(maxMinutes - minMinutes)
                            // nextInt excludes its bound, so "10-30" gives 10 to 29 minutes and
                            // never exactly 30.
                            seconds = ((Random().nextInt(range) + minMinutes) * 60).toLong()
                        }

                        return seconds * 1000L
                    }
                } catch (e: Exception) {
                    // a malformed value disables auto disconnect
                }
            }
        }
        return 0L
    }

    /**
     * Registers onReceive for six actions, binds the VPN service, preloads a reward ad, registers
     * the two ad receivers and requests the config with an IpListParser over this presenter;
     * release unregisters the same references.
     */
    public override fun onInit(savedState: Bundle?) {
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_network_state_changed", this::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_main_panel_config", this::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_connect_vpn", this::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_stop_vpn", this::onReceive)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_app_backstage", this::onReceive)
        // The auto disconnect delay is read once, when the service is bound.
        serviceConnection.connect(activity, getAutoDisconnectMillis(), this)
        this.adController.loadRewardAd(true)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare", prepareReceiver)
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad", showAdReceiver)
        // Reset so the next checkNetwork call runs the network checks again.
        networkChecked = false
        DomainUtils.instance.fetchConfig(IpListParser(1, this))
        val config = DeviceConfig.getInstance()
        // Written only on the first run, so it keeps the time the app was first used.
        if (config.getLong("first_use_app", 0L) == 0L)
            config.setLong("first_use_app", System.currentTimeMillis())
    }

    /**
     * With the default false, the service gets onUseRewardTime(false) and the video show is
     * tracked; startRewardCountdown passes true, which skips the tracking.
     */
    fun updateUseRewardTime(useReward: Boolean = false) {
        val service = serviceConnection.service
        if (service != null) {
            service.onUseRewardTime(useReward)
        }

        // Reward time use is not tracked as a video show.
        if (!useReward) {
            AnalyticsManager.getInstance().trackAction("remain_video_show")
        }
    }

    /**
     * Cancels any running countdown and clears the special ad flag before posting DETACH.
     */
    override fun onViewAttached() {
        // Read once into a local so the null check and the cancel act on the same timer.
        val countDownTimer = this.adController.countDownTimer
        if (countDownTimer != null) {
            countDownTimer.cancel()
        }
        this.adController.specialAdFlag = false
        // Posted through the ad controller's mainPresenter rather than through this presenter
        // directly.
        this.adController.mainPresenter.postEvent(ConnectEvent.DETACH)
    }

    /**
     * Three outcomes: with no started activity only the state is replayed; with the view reporting
     * connected the error is shown now; otherwise it is parked with the ad controller and shown
     * after the connect result.
     */
    internal fun onConnectFailed(
        code: Int,
        busyLater: Boolean,
        adminFailed: Boolean,
        errorInfo: String?,
        tipMessage: String?,
        startTime: Long
    ) {
        // Logs whether a result ad is pending before deciding where the error is shown.
        val logText: String = StringBuilder("onConnectFailed ")
            .append(this.adController.resultAdPending).toString()
        ConnectAdManager.logMessage(logText)
        // In the background no dialog is shown; only the current service state is pushed to the
        // view.
        if (!APP.getInstance().hasStartedActivities()) {
            pushServiceState()
        } else {
            // the view leaves Connecting here too; the error follows
            pushServiceState()
            if (callback.isConnected()) {
                onConnectError(code, busyLater, adminFailed, errorInfo, tipMessage, startTime)
            } else {
                // The error is stored as resultCallback and shown with the connect result. If no
                // connect ad is held, none is prepared and no result ad is pending, it stays
                // stored until that flow runs.
                this.adController.stopResultPending = true
                this.adController.resultCallback =
                    ConnectRunnable(this, code, busyLater, adminFailed, errorInfo ?: "", tipMessage ?: "", startTime)
                ConnectAdManager.logMessage(
                    StringBuilder("setConnectFailed ").append(adController.connectAd)
                        .append(' ').append(adController.prepared).append(' ')
                        .append(adController.resultAdPending).toString()
                )
                if (this.adController.connectAd != null || this.adController.prepared || this.adController.resultAdPending) {
                    this.adController.showConnectResult()
                }
            }
        }
    }

    /**
     * The shared reset (isSmart, entrance "smart", count 0, cleared ids) and the result native ad
     * request happen before the branch, so they apply to both the disconnect-first path and the
     * direct path.
     */
    fun startSmartConnect(entrance: String) {
        isSmart = true
        connectEntrance = "smart"
        smartRetryCount = 0
        smartServerIds?.clear()

        adController.requestAd(APP.context, AdPosition.RESULT_NATIVE_AD)
        ConnectAdManager.logMessage("startSmartConnect " + VpnController.instance.state.name)
        if (VpnController.instance.state == BaseService.State.Connected) {
            // Connected: disconnect first; the Stopped handler in onStateChanged sees
            // smartConnecting and starts the smart connection.
            smartConnecting = true
            disconnectVpn()
        } else {
            smartConnecting = false
            postEvent(ConnectEvent.SMART_CONNECT)
            StatisticFilter.log(message = "to smart connect from: $entrance")
            startSmartConnection()
        }
    }

    /**
     * Callers pass the raw service state, and this maps it to what the UI shows: a stop request
     * overrides a late Connected, and a disconnect made only to reconnect is shown as Connecting.
     */
    override fun onStateChanged(state: BaseService.State, message: String?) {
        if (message != null) {
            val log = DebugLog.instance
            if (log.isEnabled()) {
                log.log("connectLog")
            }
        }

        // Connecting, Idle and any other state change nothing in VpnController but still post
        // STATE_CHANGED below.
        when (state) {
            BaseService.State.Connected -> {
                // The user asked to stop while the tunnel was still coming up, so the late
                // Connected is reported as Stopping and the early return skips the STATE_CHANGED
                // event.
                if (VpnController.instance.stopRequested.get()) {
                    VpnController.instance.state = BaseService.State.Stopping
                    DomainUtils.instance.scheduleCheck(callback = TopicSubscriber.RESET_TRAFFIC)
                    return
                }
                VpnController.instance.state = BaseService.State.Connected
                // The view then gets CONNECTED and, after the when, STATE_CHANGED as well.
                postEvent(ConnectEvent.CONNECTED)
            }
            BaseService.State.Stopping -> {
                // A disconnect that is only a step before reconnecting keeps showing Connecting,
                // so the UI does not flash a stopping state.
                if (this.smartConnecting) {
                    VpnController.instance.state = BaseService.State.Connecting
                } else {
                    VpnController.instance.state = BaseService.State.Stopping
                }
            }
            BaseService.State.Stopped -> {
                // Clear the stop request so that the next connect attempt is not cancelled by
                // cancelIfConnecting.
                VpnController.instance.stopRequested.set(false)
                if (this.smartConnecting) {
                    // Reset before reconnecting so that the Stopped that follows a later plain
                    // disconnect is treated as final.
                    this.smartConnecting = false
                    VpnController.instance.state = BaseService.State.Connecting
                    // isSmart picks between a fresh smart connection and reconnecting to the
                    // activity's city profile, carrying over connectPendingRetry.
                    if (this.isSmart) {
                        this.smartServerIds?.clear()
                        StatisticFilter.log(message = "to re-smart-connection")
                        this.startSmartConnection()
                    } else {
                        StatisticFilter.log(message = "to reconnection")
                        // The cast throws if the view's activity is not a MainActivity; the server
                        // is read from it now, not taken from the request that started the
                        // reconnect.
                        this.connectServer(
                            (this.callback.getActivity() as MainActivity).cityProfile,
                            connectPendingRetry
                        )
                    }
                } else {
                    VpnController.instance.state = BaseService.State.Stopped
                    // Only a final stop reports false to reportConnResult; onConnectError reports
                    // true for failures.
                    GzipCacheFile.instance.reportConnResult(false)
                }
                // Runs after both branches, reconnect or final stop.
                VpnController.instance.updateServiceRunning(true)
            }
            else -> {
            }
        }
        // It reads VpnController.state when run, so the view shows the mapped state: for example,
        // Connecting during a reconnect's Stopping, not Stopping.
        this.postEvent(ConnectEvent.STATE_CHANGED)
    }

    /**
     * On a connected VPN serverInfo is not used: the disconnect leads to Stopped, and the
     * reconnect there reads the activity's cityProfile or starts a smart run instead.
     */
    private fun dealStartConnect(serverInfo: ServerState, retry: Boolean) {
        val logText: String = StringBuilder("dealStartConnect ")
            .append(VpnController.instance.state.name).toString()
        ConnectAdManager.logMessage(logText)
        if (VpnController.instance.state == BaseService.State.Connected) {
            // Remember the retry flag so the reconnect made after Stopped passes it on to
            // connectServer.
            if (retry) {
                connectPendingRetry = true
            }
            this.disconnectVpn()
            AnalyticsManager.getInstance().trackAction("click_disconnect")
        } else {
            this.postEvent(ConnectEvent.START_CONNECT)
            this.connectServer(serverInfo, retry)
        }
    }

    override fun onServiceConnected(service: IVpnService) {
        // A dead service binder is read as Idle rather than crashing the callback.
        val state: BaseService.State = try {
            // service.state is an ordinal into State.values(); the read is a binder call, which is
            // why a dead service can throw here.
            BaseService.State.values()[service.state]
        } catch (e: DeadObjectException) {
            BaseService.State.Idle
        }

        // The view gets the state event before VpnController is updated.
        this.postEvent(ServiceCallback(5, state))
        VpnController.instance.state = state
    }

    override fun notifyRemainTime(remainTime: Long) {
        this.postEvent(DelayedCallLambda(remainTime))
    }

    /**
     * Passing false skips everything and leaves networkChecked as it was, so a later call with
     * true still runs the checks.
     */
    fun checkNetwork(enabled: Boolean = true) {
        // networkChecked is shared by every instance and reset in onInit, so the upgrade and
        // announcement checks run once per onInit.
        if (enabled && !networkChecked) {
            networkChecked = true
            val connectivityManager =
                DarkmagicApplication.getAppContext()
                    .getSystemService("connectivity") as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                // Online, both the upgrade check and the announcement fetch run; the retry in
                // onReceive redoes only the upgrade check, with UpgradePrompt's first argument 1
                // instead of 0.
                DomainUtils.instance.checkUpgrade(UpgradePrompt(0, this))
                DomainUtils.instance.fetchAnnouncement(AnnouncementHandler(this))
            } else {
                // Offline: the network-change handler retries the upgrade check once a connection
                // appears.
                waitingForNetwork = true
                needNetworkRetry = true
            }
        }
    }

    fun onAdLoaded(ad: NativeAdBase) {
        postEvent(ServiceCallback(6, ad))
    }

    /**
     * Undoes onInit: the same eight receivers are unregistered, the service is unbound, held ads
     * move to AdCache, and the handler and view references are dropped last.
     */
    override fun release() {
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_network_state_changed", this::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_main_panel_config", this::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_connect_vpn", this::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_stop_vpn", this::onReceive)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_app_backstage", this::onReceive)

        serviceConnection.disconnect(activity)

        // hand the loaded ads over to the cache so the next screen can reuse them
        val connectAd = this.adController.connectAd
        if (connectAd != null) {
            // Keys are each position's positionName, so the next screen looks an ad up by its
            // position.
            AdCache.adMap.put(AdPosition.CONNECT_AD.positionName, connectAd)
        }

        val rewardNativeAd = this.adController.rewardNativeAd
        if (rewardNativeAd != null) {
            AdCache.adMap.put(AdPosition.REWARD_RESULT_NATIVE_AD.positionName, rewardNativeAd)
        }

        val resultNativeAd = this.adController.resultNativeAd
        if (resultNativeAd != null) {
            AdCache.adMap.put(AdPosition.NATIVE_REWARD_FAILED.positionName, resultNativeAd)
        }

        val rewardAd = this.adController.rewardAd
        if (rewardAd != null) {
            AdCache.adMap.put(AdPosition.REWARDED_AD.positionName, rewardAd)
        }

        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare", prepareReceiver)
        EventBus.unregister("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad", showAdReceiver)
        // Pending handler messages are removed before the handler is dropped, so none runs after
        // release.
        val weakRef = (this as PermissionPresenter<*>).handler
        if (weakRef != null) {
            weakRef.removeCallbacksAndMessages(null)
            weakRef.callbackRef = null
        }

        (this as PermissionPresenter<*>).handler = null
        // viewCallback and permissionRequester are cleared last, after every call that needed
        // them.
        this.viewCallback = null
        this.permissionRequester = null
    }

    /**
     * Receives the six actions registered in onInit; an action not listed falls through the when
     * and does nothing.
     */
    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.darkmagic.android.framework.message.event.ACTION_network_state_changed" -> {
                // SessionValueLambda is posted on every network change, whatever waitingForNetwork
                // says.
                this.postEvent { SessionValueLambda(it) }
                // needNetworkRetry is cleared on the first working network, so the retry check
                // runs at most once.
                if (needNetworkRetry && waitingForNetwork) {
                    val connectivityManager =
                        DarkmagicApplication.getAppContext()
                            .getSystemService("connectivity") as ConnectivityManager
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                        needNetworkRetry = false
                        DomainUtils.instance.checkUpgrade(UpgradePrompt(1, this))
                    }
                }
            }
            "com.darkmagic.android.framework.message.event.ACTION_tip_relogin" -> {
                // A relogin tip acts only while connected: the view resets and
                // broadcastStatus(true) goes out; in any other state it is ignored.
                if (VpnController.instance.state == BaseService.State.Connected) {
                    this.postEvent(ConnectEvent.RELOGIN)
                    VpnController.instance.broadcastStatus(true)
                }
            }
            "com.darkmagic.android.framework.message.event.ACTION_main_panel_config" -> {
                this.postEvent(ConnectEvent.PANEL_CONFIG)
            }
            "com.darkmagic.android.framework.message.event.ACTION_connect_vpn" -> {
                this.handleConnectSuccess()
            }
            "com.darkmagic.android.framework.message.event.ACTION_stop_vpn" -> {
                // The service hears the stop only while bound, but the status broadcast goes out
                // either way.
                val service = this.serviceConnection.service
                if (service != null) {
                    service.onStopClicked()
                }

                VpnController.instance.broadcastStatus()
            }
            "com.darkmagic.android.framework.message.event.ACTION_app_backstage" -> {
                // nothing to do when the app goes to the background
            }
        }
    }

    /**
     * Maps an error code to what the user sees; if a stop was pending, cancelIfConnecting posts
     * StopServiceAction instead and nothing here runs, not even CONNECT_END.
     */
    internal fun onConnectError(
        code: Int,
        busyLater: Boolean,
        adminFailed: Boolean,
        errorInfo: String?,
        tipMessage: String?,
        startTime: Long
    ) {
        if (!this.cancelIfConnecting(null)) {
            // startTime must come from System.nanoTime(), not the wall clock, or the elapsed value
            // reported here is meaningless.
            val elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
            GzipCacheFile.instance.reportUsage("", elapsed, true)
            // every error except a blocked account is counted as a failed connection
            var failed = 1
            // An unlisted code, for example 401, shows nothing but is still tracked as
            // connect_fail, posts CONNECT_END and reports a failed result.
            when (code) {
                -1 -> {
                    val title = this.activity.getString(R.string.connection_failed)
                    val content: String = this.activity.getString(
                        R.string.no_network_tip,
                        this.activity.getString(R.string.home_email)
                    )
                    // Only this no-network dialog aligns its text to the start; the others pass
                    // true and center it. A null errorInfo is written as "null" before the code.
                    this.showErrorDialog(title, content, false, errorInfo + "(" + code + ")")
                }
                400, 500 -> {
                    val title = this.activity.getString(R.string.connection_failed)
                    val content: String = this.activity.getString(
                        R.string.connect_server_fail,
                        this.activity.getString(R.string.home_email)
                    )
                    this.showErrorDialog(title, content, true, errorInfo + "(" + code + ")")
                }
                // 502 and 504 always get the busy-later text, while 404 and 10040 choose their
                // text by busyLater.
                502, 504 -> {
                    val title = this.activity.getString(R.string.server_full)
                    val content = this.activity.getString(R.string.server_busy_later)
                    this.showErrorDialog(title, content, true, errorInfo + "(" + code + ")")
                }
                403, 10070 -> {
                    this.postEvent(ConnectEvent.BLOCKED)
                    // The notice replaces the dialog here.
                    failed = 0
                }
                404, 10040 -> {
                    if (busyLater) {
                        val title = this.activity.getString(R.string.server_full)
                        val content =
                            this.activity.getString(R.string.server_busy_later)
                        this.showErrorDialog(title, content, true, errorInfo + "(" + code + ")")
                    } else {
                        val title = this.activity.getString(R.string.server_full)
                        val content =
                            this.activity.getString(R.string.server_busy_another)
                        this.showErrorDialog(title, content, true, errorInfo + "(" + code + ")")
                    }
                }
                10042 -> {
                    // Turns incentives off persistently before telling the view to drop its
                    // pending ad; no dialog is shown.
                    MainConfig.getInstance().setBoolean("incentive_enable", false)
                    this.postEvent(ConnectEvent.INCENTIVE_DISABLED)
                }
                10043 -> {
                    // With a null tip nothing is posted, but the failure is still tracked.
                    if (tipMessage != null) {
                        this.postEvent(ServiceCallback(1, tipMessage))
                    }
                }
                // A closed city server starts a smart connection, but this attempt is still
                // counted as failed and CONNECT_END is posted after it.
                10045 -> {
                    startSmartConnect("this city-server was closed")
                }
            }
            if (failed != 0) {
                AnalyticsManager.getInstance().trackAction("connect_fail")
            }

            if (adminFailed) {
                AnalyticsManager.getInstance().trackAction("connect_fail_of_admin")
            }
            this.postEvent(ConnectEvent.CONNECT_END)
            // Always reported as a failed result once the attempt was not cancelled, even for a
            // blocked account.
            GzipCacheFile.instance.reportConnResult(true)
        }
    }

    /**
     * entrance is only written to the log. Premium is refused with a toast; every other path sets
     * smartConnecting and isSmart and clears connectPendingRetry before dealStartConnect.
     */
    fun connectToServer(serverInfo: ServerState, retry: Boolean = false, entrance: String) {
        val viewConnected = this.callback.isConnected()
        // country carries the marker values "premium" and "limit" that are compared below.
        val serverType = serverInfo.country
        val vpnConnected = VpnController.instance.isConnected
        // Premium servers are refused only when neither the VPN nor the view reports a connection.
        if (!vpnConnected && !viewConnected && "premium" == serverType) {
            Toast.makeText(APP.context, "Invalid", Toast.LENGTH_SHORT).show()
            this.postEvent(ConnectEvent.PREMIUM_BLOCKED)
        } else {
            if (!viewConnected) {
                // The result ad is preloaded only when the view does not report connected.
                this.adController.requestAd(APP.context, AdPosition.RESULT_NATIVE_AD)
            }
            // With the VPN connected and retry true, dealStartConnect disconnects and
            // onStateChanged reconnects once Stopped arrives, because smartConnecting is set here.
            this.smartConnecting = retry
            // A selected server makes a later reconnect a smart one.
            this.isSmart = serverInfo.selected
            this.connectPendingRetry = false
            // Connected and not a retry: dealStartConnect sees Connected and only disconnects.
            if (vpnConnected && !retry) {
                StatisticFilter.log(message = "to disconnect from: $entrance")
                this.dealStartConnect(serverInfo, false)
            } else if ("limit" == serverType) {
                // the limit mode is fixed at 0
                val limitMode = 0
                // Since limitMode is 0, only this branch runs; the retry and LIMIT_REACHED
                // branches are never taken.
                if (limitMode == 0) {
                    StatisticFilter.log(message = "to connect server from: $entrance")
                    this.dealStartConnect(serverInfo, false)
                } else if (limitMode == 1) {
                    StatisticFilter.log(message = "to connect server from: $entrance")
                    this.dealStartConnect(serverInfo, true)
                } else if (limitMode == 2) {
                    if (VpnController.instance.state == BaseService.State.Connected) {
                        StatisticFilter.log(message = "to connect server from: $entrance")
                        this.dealStartConnect(serverInfo, false)
                    } else {
                        this.postEvent(ConnectEvent.LIMIT_REACHED)
                    }
                }
            } else {
                StatisticFilter.log(
                    message = StringBuilder("to connect isSmart:").append(this.isSmart).append(' ')
                        .append(serverType).append(" from: ").append(entrance).toString()
                )
                // Example: VPN connected, retry true, an ordinary server: smartConnecting becomes
                // true, dealStartConnect disconnects, and Stopped reconnects to cityProfile, or
                // starts a smart run when selected was true.
                this.dealStartConnect(serverInfo, false)
            }
        }
    }

    /** Connects again as the last attempt did: a smart connection or the main screen's server. */
    fun connect(entrance: String) {
        if (isSmart) startSmartConnect(entrance)
        else connectToServer((callback.getActivity() as MainActivity).cityProfile, entrance = entrance)
    }

    /**
     * Same prelude as startSmartConnection but without the stop check or the count; retry is
     * passed to the fetch as connected, and ConnectAction gets the options.
     */
    fun connectServer(serverInfo: ServerState, retry: Boolean) {
        this.adController
            .startConnectFlow()
        ProfileConfig
            .getInstance().setInt("conn_random", 0)
        GzipCacheFile.instance
            .initCounters()
        DomainUtils.instance
            .fetchConnectOptions(serverInfo, connected = retry, action = ConnectAction(this))
    }

    /**
     * A positive seconds value is used as is; zero or less picks a time from the reward config and
     * increments the "rwt" counter.
     */
    fun startRewardCountdown(seconds: Int = 0) {
        var rewardSeconds = seconds
        if (seconds <= 0) {
            val preferences = ConfigStore.instance
            // The rwt count is incremented and saved before the range is read, so it rises even
            // when parsing falls back to 600.
            preferences.setInt("rwt", preferences.getInt("rwt", 0) + 1)
            preferences.saveConfig()
            val rewardTime = MainConfig.getInstance().getVideoAdRewardRange()
            rewardSeconds = if (rewardTime != null) {
                try {
                    // A value without a dash is used directly as seconds; anything unparsable,
                    // including a range such as "120-120" whose fallback nextInt(120, 120) throws,
                    // ends at 600.
                    if (rewardTime.contains("-")) {
                        val parts = rewardTime.split("-")
                        // Example: "600-1800" draws 2 to 6 five-minute steps, giving 600, 900,
                        // 1200, 1500 or 1800 seconds.
                        val minSeconds = Integer.parseInt(parts[0])
                        val maxSeconds = Integer.parseInt(parts[1])
                        // pick a random whole number of five-minute steps
                        val steps = kotlin.random.Random.nextInt(
                            minSeconds / 60 / 5,
                            maxSeconds / 60 / 5 + 1
                        ) * 5 * 60
                        // A step count of 0 happens when the minimum is under 300 s, e.g.
                        // "120-900" draws 0..3. It then falls back to a plain second count in
                        // [min, max).
                        if (steps == 0) kotlin.random.Random.nextInt(
                            minSeconds,
                            maxSeconds
                        ) else steps
                    } else {
                        Integer.parseInt(rewardTime)
                    }
                } catch (e: Exception) {
                    600
                }

            } else {
                600
            }
        }

        // The new reward seconds are added to the stored total rather than replacing it.
        val total = ConfigStore.instance.retryCount + rewardSeconds
        ConfigStore.instance.setRetryCount(total)
        // The view gets the seconds just granted, not the new total.
        this.postEvent(ServiceStateAction(rewardSeconds))
        if (AdSwitch.enabled) {
            // Passes true to the service's onUseRewardTime and skips the remain_video_show
            // tracking.
            this.updateUseRewardTime(true)
        }
    }

    /**
     * Shows a retry/cancel dialog whose ContactDialogListener receives errorInfo; when
     * createDialog returns null, nothing is shown.
     */
    private fun showErrorDialog(
        title: String,
        content: String,
        centerContent: Boolean,
        errorInfo: String?
    ) {
        val activity = this.activity
        // A dialog on a finishing or destroyed activity would fail to attach its window, so it is
        // skipped.
        if (!activity.isFinishing && !activity.isDestroyed) {
            // 1 centers the content, 8388611 aligns it to the start
            val gravity: Int = if (centerContent) 1 else 8388611
            val retryText: String = activity.getString(R.string.retry)
            val cancelText: String = activity.getString(R.string.cancel)
            val dialog = StringBuilderHelper.createDialog(
                activity,
                R.style.MyDialog,
                title,
                R.color.error_tip_title,
                0,
                content,
                gravity,
                true,
                true,
                retryText,
                R.color.app_theme,
                cancelText,
                R.color.account_text,
                false
            )
            if (dialog != null) {
                dialog.setListener(ContactDialogListener(this, activity, errorInfo))
                dialog.show()
            }

        }
    }

    /**
     * Returns true only when a dialog was shown; udpateTime serves as the announcement's identity
     * for the once-only rule.
     */
    internal fun showAnnouncementDialog(info: AnnouncementInfo): Boolean {
        // An announcement without an update time is never shown.
        if (TextUtils.isEmpty(info.udpateTime)) {
            return false
        }
        val updateTime = info.udpateTime
        val store = DeviceConfig.getInstance()
        // Each update time is shown once; the id is saved only after a dialog is actually shown.
        if (TextUtils.equals(updateTime, store.getString("emergency_id", null))) {
            return false
        }
        val title = info.title
        // Without button info the button falls back to the OK string.
        val buttonText = info.btnInfo?.text ?: this.activity.getString(R.string.ok)
        val content = info.content
        val dialog = StringBuilderHelper.createDialog(
            this.activity,
            R.style.MyDialog,
            title,
            R.color.account_text,
            0,
            content,
            1,
            true,
            false,
            buttonText,
            R.color.app_theme,
            null,
            R.color.account_text,
            false
        )
        if (dialog != null) {
            dialog.setListener(AnnouncementDialogListener(this, info))
            dialog.show()
            DeviceConfig.getInstance().setString("emergency_id", info.udpateTime)
            return true
        }
        return false
    }
}
