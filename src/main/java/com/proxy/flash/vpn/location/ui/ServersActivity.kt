/*
 * Displays the list of VPN server countries as an expandable tree, with free and VIP tabs, speed
 * testing, overlay dialogs and a network check. A presenter created by createPresenter receives
 * this activity as its view and calls back into showServers, showEmpty, refresh and hideLoading.
 * hideLoading then either starts a speed test or parses saved results through executeConnectLoad,
 * and finishLoading closes that phase. The flags refreshing, connecting, speedUserState and
 * freeSelected are shared with helper classes through the companion accessors. Overlays come from
 * ViewStubs that are inflated once and kept in nullable fields.
 */
package com.proxy.flash.vpn.location.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.DarkmagicApplication
import com.gallarel.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.home.view.WrapRecyclerView
import com.proxy.flash.vpn.location.item.CityItem
import com.proxy.flash.vpn.location.item.CountryMode
import com.proxy.flash.vpn.location.view.treerecyclerview.adpater.TreeRecyclerType
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

import app.util.CoroutineResultUtil
import app.util.StatusBarUtils
import app.account.MainConfig as AccountConfig
import app.ad.loader.AdCache
import app.analytics2.AnalyticsManager
import app.analytics2.SessionStore
import app.ads.ConnectAdManager
import app.location.ads.CancelSwitchClickListener
import app.location.ads.CityClickHandler
import app.location.ads.ConnectClickListener
import app.location.ads.DisconnectClickListener
import app.location.ads.HideOverlayClickListener
import app.location.ads.HideSpeedRunnable
import app.location.ads.HideViewClickListener
import app.location.ads.ListSelector
import app.location.ads.ParseSavedSpeedsLambda
import app.location.ads.ServerSelectListener
import app.location.ads.ServerSpeedTestPresenter
import app.location.ads.ServersView
import app.location.ads.ShowSpeedGroupAction
import app.location.ads.SpeedTestClickAction
import app.location.ads.SpeedTestRxLambda
import app.location.tree.listener.TreeRecyclerAdapter
import app.config2.MainConfig
import app.config.VpnController

import java.util.concurrent.atomic.AtomicInteger

import unnamed.NativeAdDisplay
import unnamed.UserStateRecorder

/**
 * Acts as the presenter's ServersView and as the single click handler; onClick tells sources apart
 * by view id, so any view wired with this listener must carry one of the ids handled there.
 */
class ServersActivity :
    DarkmagicMVPAppCompatActivity<ServerSpeedTestPresenter?>(),
    ServersView, View.OnClickListener {
    /**
     * Gets the account config singleton during construction, before any lifecycle callback runs;
     * the returned instance is not kept.
     */
    init {
        AccountConfig.getInstance()
    }

    override fun createPresenter(): ServerSpeedTestPresenter {
        return ServerSpeedTestPresenter(this)
    }

    /**
     * Guards refreshServers so a second call does nothing while the first is running; it is
     * cleared in onCreate and through the companion's setRefreshing.
     */
    private var refreshing = false
    /**
     * Set by executeConnectLoad and finishLoading; while true, a load that would only parse saved
     * results returns early, but a forced speed test still runs.
     */
    private var connecting = false
    /**
     * Hides both server groups on every resume, including the return from PurchaseActivity.
     */
    override fun onResume() {
        super.onResume()
        val freeLayout = findViewById<Group>(R.id.group_free)
        freeLayout.visibility = View.GONE
        val serverLayout =
            findViewById<Group>(
                R.id.group_all_server,
            )
        serverLayout.visibility = View.GONE
    }

    /**
     * Also tints the status bar, as a side effect that happens whenever the base class asks for
     * the layout.
     */
    override fun getLayoutId(): Int {
        StatusBarUtils.setStatusBarColor(
            this,
            Color.parseColor("#29B738"),
            true,
        )
        return R.layout.activity_servers
    }

    /**
     * Only read in this class: it decides whether overlays hide their ad area, and it is compared
     * with the stored user_state_speed flag to judge whether saved speeds still apply.
     */
    private var speedUserState = false
    /**
     * Starts true, so the free tab counts as selected; switchTab compares against it to skip
     * redundant switches.
     */
    private var freeSelected = true
    private val serverAdapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND, this)
    /**
     * Taken from the force_speed extra and consumed once by hideLoading, so only the first load
     * after launch is forced.
     */
    private var forceSpeed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forceSpeed = intent.getBooleanExtra("force_speed", false)
        refreshing = false
        val rvRegion = findViewById<WrapRecyclerView>(R.id.rvContent)
        rvRegion.layoutManager = LinearLayoutManager(this)
        rvRegion.itemAnimator = DefaultItemAnimator()
        rvRegion.adapter = serverAdapter
        serverAdapter.setOnItemClickListener(CityClickHandler(this))
        // Refresh stays disabled until hideLoading or enableRefresh turns it back on.
        setRefreshEnabled(false)
        val progressBar = findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
        progressBar.show()
        val layoutLoading = findViewById<RelativeLayout>(R.id.layout_loading)
        layoutLoading.visibility = View.VISIBLE
        // The same progress_bar view is looked up again as a plain ProgressBar to tint its
        // indeterminate drawable with the progress_bar color.
        val bar =
            findViewById<ProgressBar>(
                R.id.progress_bar,
            )
        bar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.progress_bar),
            PorterDuff.Mode.MULTIPLY,
        )
        val premiumBgLayout = findViewById<ImageView>(R.id.premium_bg)
        premiumBgLayout.setOnClickListener(this)
        postAction(NativeAdDisplay(3, this))
        AdCache().load(APP.context, AdPosition.MAIN_BACK_AD)
        AnalyticsManager.getInstance().trackAction("choose_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        serverAdapter.release()
    }

    /**
     * showServers refreshes the adapter only on every fifth call: calls 1 to 4 just count, call 5
     * refreshes and resets to 0, and call 10 refreshes again. The atomic increment keeps the count
     * consistent if calls arrive from several threads.
     */
    private var readyCount = AtomicInteger(0)
    override fun showServers() {
        if (readyCount.incrementAndGet() == 5) {
            readyCount.set(0)
            serverAdapter.refreshItems()
        }
    }

    /**
     * Replaces the tree contents; the free-mode flag is the inverse of freeSelected, so the free
     * tab gives setFreeMode(false). If the adapter has no item manager, the new items are built
     * but not shown.
     */
    private fun showCountries(countryList: List<CountryMode>) {
        val newDataList = app.location.tree.item.ItemHelperFactory.createItems(countryList, null)
        CityItem.setFreeMode(!freeSelected)
        CityItem.setSpeedUserState(speedUserState)
        val treeManager = serverAdapter.getItemManager()
        treeManager?.setItems(newDataList)
    }

    /**
     * The no-server view and its texts are set up only on the first call, and later calls just
     * show it again. Its retry button routes to the tv_retry branch of onClick.
     */
    override fun showEmpty() {
        if (noServerView == null) {
            noServerView = findViewById(R.id.layout_no_server)
            val tvProjectTip = noServerView!!.findViewById<TextView>(R.id.tv_tip)
            val tvProjectRetry = noServerView!!.findViewById<TextView>(R.id.tv_retry)
            tvProjectTip.text = getString(R.string.no_server_tip)
            tvProjectRetry.text =
                Html.fromHtml(
                    getString(R.string.server_refresh),
                )
            tvProjectRetry.setOnClickListener(this)
        }
        noServerView!!.visibility = View.VISIBLE
        val layoutLoading = findViewById<RelativeLayout>(R.id.layout_loading)
        layoutLoading.visibility = View.GONE
        setRefreshEnabled(false)
    }

    /**
     * Only hides the loading overlay and leaves the list and refresh button as they are.
     */
    override fun refresh() {
        val layoutLoading = findViewById<RelativeLayout>(R.id.layout_loading)
        layoutLoading.visibility = View.GONE
    }

    /**
     * Picks the load path. Example: the VPN is connected, a saved result exists, and both the
     * stored user_state_speed flag and speedUserState are false, so the saved result is parsed. If
     * the VPN is disconnected and force_speed was set, one forced test runs and the flag is
     * cleared, so the next call goes through the normal checks.
     */
    override fun hideLoading() {
        // Forced, so the list is rebuilt even when the tab did not change; with speedUserState
        // false this selects the free tab.
        switchTab(!speedUserState, true)
        val speedFilePath =
            MainConfig.getInstance()
                .prefs
                .getString("speed_test_result", "")
        if (VpnController.instance.isConnected) {
            // 如果已经连接，则检查测速缓存和用户状态是否变化
            if (speedFilePath.isNullOrEmpty()) {
                // 没有测速缓存，启用刷新按钮
                setRefreshEnabled(true)
                return
            }
            val hasVipServer =
                MainConfig.getInstance().getBoolean("user_state_speed", false)
            if (speedUserState != hasVipServer) {
                setRefreshEnabled(true)
                return
            }
            // 用户状态没有变化，加载已保存的测速结果
            executeConnectLoad(false, speedFilePath)
        } else {
            // 如果未连接，则检查用户状态是否变化
            if (forceSpeed) {
                // 如果是采用其他选项强制刷新，则执行后不做其他动作
                forceSpeed = false
                executeConnectLoad(true)
                return
            }

            // 没有测速缓存或用户状态发生变化，需要重新加载，并强制测速
            if (speedFilePath.isNullOrEmpty() ||
                speedUserState != MainConfig.getInstance().getBoolean("user_state_speed", false)
            ) {
                executeConnectLoad(true)
                return
            }
            // 如果用户状态没有发生变化，则加载已保存的测速结果
            executeConnectLoad(false, speedFilePath)
        }
    }

    /**
     * Only toggles the enabled state of the img_fresh button; with no argument it enables it.
     */
    private fun setRefreshEnabled(enable: Boolean = true) {
        val imageView = findViewById<ImageView>(R.id.img_fresh)
        imageView.isEnabled = enable
    }

    /**
     * Sets the connect ad manager's skip flag before the activity finishes.
     */
    override fun onBackPressed() {
        ConnectAdManager.skipAdFlag = true
        super.onBackPressed()
    }

    /**
     * The overlay views are null until first use. A ViewStub can be inflated only once, and after
     * that its id no longer resolves, so these fields are what prevent a second inflate.
     */
    private var speedAdView: View? = null
    private var switchAdView: View? = null
    private var noServerView: View? = null
    private var networkView: View? = null
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_back -> onBackPressed()
            R.id.img_fresh -> {
                val connectAction = SpeedTestClickAction(this)
                // Returns true when offline, after showing the network tip, so the refresh stops
                // there.
                if (updateNetworkState()) return
                // When disconnected, the speed test runs at once; when connected, a confirmation
                // overlay is shown first and its OK button gets the same action through
                // ConnectClickListener.
                if (!VpnController.instance.isConnected) {
                    connectAction.invoke()
                } else {
                    if (speedAdView == null) {
                        speedAdView = (findViewById<View>(R.id.stub_speed_ad) as ViewStub).inflate()
                        val dialogContentView =
                            speedAdView!!
                                .findViewById<TextView>(R.id.dialog_content)
                        val ivNoSub =
                            speedAdView!!
                                .findViewById<TextView>(R.id.btn_i_confirm)
                        dialogContentView.text =
                            getString(
                                R.string.disconnect_refresh,
                            )
                        ivNoSub.text = getString(R.string.ok)
                        ivNoSub.setTextColor(CoroutineResultUtil.getColor(this, R.color.green_trial_light))
                        speedAdView!!.visibility = View.VISIBLE
                        val ivNoSubClose =
                            speedAdView!!
                                .findViewById<TextView>(R.id.btn_i_cancel)
                        ivNoSubClose
                            .setOnClickListener(HideOverlayClickListener(this))
                        ivNoSub
                            .setOnClickListener(ConnectClickListener(this, connectAction))
                    }
                    speedAdView!!.visibility = View.VISIBLE
                    // VIP users get the ad area hidden; other users get a NativeAdDisplay posted
                    // into it with code 0.
                    if (speedUserState) {
                        val layoutAd = speedAdView!!.findViewById<View>(R.id.layout_ad)
                        layoutAd.visibility = View.GONE
                    } else {
                        postAction(NativeAdDisplay(0, speedAdView!!.findViewById(R.id.layout_ad)))
                    }
                }
            }

            // Not forced, so tapping the tab that is already selected does nothing.
            R.id.tv_free -> switchTab(true, false)
            R.id.tv_vip -> switchTab(false, false)
            R.id.tv_stop -> {
                if (updateNetworkState()) {
                    return
                }
                // Runs only when a network is available.
                postAction(UserStateRecorder.markSpeedDirty)
            }

            // Swaps the no-server view for the loading overlay, then posts a NativeAdDisplay with
            // code 2 and this activity.
            R.id.tv_retry -> {
                noServerView?.visibility = View.GONE
                val layoutLoading = findViewById<RelativeLayout>(R.id.layout_loading)
                layoutLoading.visibility = View.VISIBLE
                postAction(NativeAdDisplay(2, this))
            }
            R.id.premium_bg -> {
                AnalyticsManager.getInstance()
                    .trackAction("choose_premium_success")
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
        }
    }

    /**
     * Example: freeSelected is true and tv_vip is tapped, so freeSelected becomes false and
     * ListSelector(false) is posted. If postAction returns null, the flag has changed but the list
     * and tab backgrounds stay as they were. The selected tab has its background cleared and the
     * other tab gets bg_0b7a17_4.
     */
    private fun switchTab(freeTab: Boolean, force: Boolean) {
        if (freeTab == freeSelected && !force) return
        freeSelected = freeTab
        val countries = postAction(ListSelector(freeTab))
        if (countries != null) {
            showCountries(countries)
            if (freeTab) {
                val tvFree = findViewById<TextView>(R.id.tv_free)
                tvFree.background = null
                val tvVip = findViewById<TextView>(R.id.tv_vip)
                tvVip.setBackgroundResource(R.drawable.bg_0b7a17_4)
            } else {
                val tvVip = findViewById<TextView>(R.id.tv_vip)
                tvVip.background = null
                val tvFree = findViewById<TextView>(R.id.tv_free)
                tvFree.setBackgroundResource(R.drawable.bg_0b7a17_4)
            }
        }
    }

    /**
     * Inflates the switch overlay once and wires its cancel button once. The confirm button's
     * listener is replaced on every call, so it always holds the latest listener. An ad is shown
     * only for non-VIP users.
     */
    fun showSwitchDialog(listener: () -> Unit) {
        if (switchAdView == null) {
            switchAdView = (findViewById<View>(R.id.stub_switch_ad) as ViewStub).inflate()
            val contentView = switchAdView!!.findViewById<TextView>(R.id.dialog_content)
            contentView.text = getString(R.string.disconnect_change_server)
            switchAdView!!.visibility = View.VISIBLE
            val ivCloseNoSub =
                switchAdView!!.findViewById<TextView>(
                    R.id.btn_i_cancel,
                )
            ivCloseNoSub.setOnClickListener(CancelSwitchClickListener(this))
        }
        val btnIConfirm = switchAdView!!.findViewById<TextView>(R.id.btn_i_confirm)
        btnIConfirm
            .setOnClickListener(DisconnectClickListener(this, listener))

        switchAdView!!.visibility = View.VISIBLE
        if (speedUserState) {
            val imgClose = switchAdView!!.findViewById<View>(R.id.layout_ad)
            imgClose.visibility = View.GONE
        } else {
            postAction(NativeAdDisplay(1, switchAdView!!.findViewById(R.id.layout_ad)))
        }
        AnalyticsManager.getInstance().trackAction("switch_city_show")
    }

    /**
     * Contract for reporting a chosen city together with a type string.
     */
    interface ServersCallback {
        fun onServerSelected(type: String, cityMode: CountryMode.CityMode)
    }

    /**
     * Public wrappers give helper classes access to private steps. runSpeedTest passes the default
     * empty path, so a non-forced call skips parsing and goes straight to the load action.
     */
    fun runSpeedTest(force: Boolean) = executeConnectLoad(force)

    fun finishSpeedTest(notifyPresenter: Boolean) = finishLoading(notifyPresenter)

    fun findView(id: Int): View? = findViewById(id)

    /**
     * Exposes postAction with a presenter-typed lambda; the result is nullable because postAction
     * may return null.
     */
    fun <R> runWithPresenter(action: (ServerSpeedTestPresenter) -> R): R? = postAction(action)

    /**
     * Static accessors let helper classes outside this class read and change its private state.
     * isAutoConnect defaults to true when the auto_connect extra is absent.
     */
    companion object {
        @JvmStatic fun getSpeedUserState(activity: ServersActivity) = activity.speedUserState

        @JvmStatic fun getFreeSelected(activity: ServersActivity) = activity.freeSelected

        @JvmStatic fun getHelper(activity: ServersActivity) = activity.helper

        @JvmStatic fun getServerAdapter(activity: ServersActivity) = activity.serverAdapter

        @JvmStatic fun getSpeedAdView(activity: ServersActivity) = activity.speedAdView

        @JvmStatic fun getSwitchAdView(activity: ServersActivity) = activity.switchAdView

        @JvmStatic fun getNetworkView(activity: ServersActivity) = activity.networkView

        @JvmStatic fun setRefreshing(activity: ServersActivity, value: Boolean) {
            activity.refreshing = value
        }

        @JvmStatic fun applyServers(activity: ServersActivity, list: List<CountryMode>) = activity.showCountries(list)

        @JvmStatic fun isAutoConnect(activity: ServersActivity) =
            activity.intent.getBooleanExtra("auto_connect", true)

        @JvmStatic fun showSwitchDialog(activity: ServersActivity, listener: () -> Unit) =
            activity.showSwitchDialog(listener)

        @JvmStatic
        fun finishSpeedTest(activity: ServersActivity, notifyPresenter: Boolean) =
            activity.finishLoading(notifyPresenter)

        /** Once the speed test has ended, the refresh button works again. */
        @JvmStatic fun enableRefresh(activity: ServersActivity) = activity.setRefreshEnabled()
    }

    /**
     * Created with this activity during construction and handed out by getHelper.
     */
    private val helper =
        ServerSelectListener(
            this,
        )

    // 强制测速或没有测速缓存时直接测速，否则先解析已保存的测速结果
    private fun executeConnectLoad(runSpeedTest: Boolean = false, speedFilePath: String? = "") {
        // A second non-forced load is dropped while connecting is set.
        if (!runSpeedTest && connecting) return
        // Marks connecting, sets the CityItem speed-testing flag and disables refresh before
        // either path runs, so the UI stays locked whichever path is taken.
        connecting = true
        CityItem.setSpeedTesting(true)
        setRefreshEnabled(false)
        val loadAction = ShowSpeedGroupAction(this)

        if (runSpeedTest) {
            loadAction.invoke()
            return
        }
        // An empty or null path, such as the default, falls back to the plain load action, the
        // same as a forced test.
        if (speedFilePath.isNullOrEmpty()) {
            loadAction.invoke()
            return
        }
        // Hands the saved path and the load action to ParseSavedSpeedsLambda.
        postAction(ParseSavedSpeedsLambda(this, speedFilePath, loadAction))
    }

    fun refreshServers() {
        if (!refreshing) {
            refreshing = true
            postAction(SpeedTestRxLambda(this))
        }
    }

    /**
     * Leaves connecting set, so later non-forced loads return early. runOnUiThread lets this be
     * called from any thread, because HideSpeedRunnable touches views.
     */
    fun finishLoading(notifyPresenter: Boolean) {
        connecting = true
        runOnUiThread(HideSpeedRunnable(this))
        if (notifyPresenter) {
            postAction(UserStateRecorder.loadFinished)
        }
    }

    /**
     * Returns true when there is no active connected or connecting network; for example, a null
     * activeNetworkInfo gives true, shows the tip, and makes callers stop. The tip layout is
     * inflated on the first call even when online, and is then hidden.
     */
    private fun updateNetworkState(): Boolean {
        val networkInfo =
            DarkmagicApplication
                .getAppContext()
                .getSystemService(
                    Context.CONNECTIVITY_SERVICE,
                ) as ConnectivityManager
        val netInfo: NetworkInfo? = networkInfo.activeNetworkInfo
        val isConnected = netInfo?.isConnectedOrConnecting ?: false
        val noNetwork = !isConnected

        if (networkView == null) {
            (findViewById<View>(R.id.layout_network) as ViewStub).inflate()
            networkView = findViewById(R.id.layout_network_tip)
            findViewById<TextView>(R.id.tv_failed).text = getString(R.string.connection_failed)
            findViewById<TextView>(R.id.tv_limit).text = getString(R.string.no_network)
            findViewById<TextView>(R.id.btn_i_know)
                .setOnClickListener(HideViewClickListener(this))
        }
        // The tip is hidden again once a later check finds a network.
        networkView?.visibility = if (noNetwork) View.VISIBLE else View.GONE
        return !isConnected
    }
}
