/*
 * Main screen of a VPN client, built as an MVP activity whose HomePresenter is created in
 * createPresenter and driven through postAction. Clicks arrive in onClick and mostly go to
 * handleConnectClick, which branches on VpnController.state and then either shows the disconnect
 * panel or posts action objects to the presenter. The presenter calls back through the MainView
 * overrides, such as updateState, showAd, setRewardProgress and showUpgrade, to change the UI. The
 * chosen server lives in cityProfile and is saved as an eight-field comma-separated string under
 * "current_profile_city", which onCreate reads back. Overlay panels are inflated lazily from
 * ViewStubs and pushed onto viewStack, so back presses hide them before the activity closes.
 */
package com.proxy.flash.vpn.home.ui


import app.home.connect.CountdownStartLambda
import app.home.connect.DaySignGetClickListener
import app.home.connect.DaySignGetX3ClickListener
import app.home.connect.DialogNativeAdLambda
import app.home.connect.DialogShowListener
import app.home.connect.DisconnectedCancelClickListener
import app.home.connect.DisconnectedDisconnectClickListener
import app.home.connect.DismissDialogClickListener
import app.home.connect.DismissDialogListener
import app.home.connect.DismissThenRunClickListener
import app.home.connect.HomePresenter
import app.home.connect.MainView
import app.home.connect.ShowVipClickListener
import app.home.connect.TopBannerCloseListener
import app.home.connect.UpgradeDialogClickListener
import app.home.connect.UrlOrStoreClickListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.receiver.EventBus
import com.gallarel.framework.DarkmagicApplication
import com.gallarel.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.proxy.core.bg.BaseService
import app.config.ConfigStore
import app.config.VpnController
import app.account.MainConfig as AccountConfig
import app.home.connect.ContainerHost
import app.home.connect.ConnectServerLambda
import app.home.connect.DismissThenRunAndLogClickListener
import app.home.connect.RewardNativeCloseListener
import app.home.connect.ConnectCountdownTimer
import app.config3.MainConfig as DeviceConfig
import app.delegate.ApiEndpoints
import common.text.StringBuilderHelper
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import app.ad.loader.AdCache
import ads.nativead.NativeAdBase
import com.proxy.flash.vpn.base.APP
import app.analytics2.AnalyticsManager
import app.dialogs.MessageDialog
import app.dialogs.SimpleDialog
import app.ui.loading.LoadingOverlay
import com.proxy.flash.vpn.connect.StatisticFilter
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import com.proxy.flash.vpn.home.HomeFlags
import app.util.DebugLog
import com.proxy.flash.vpn.home.view.ConnectButton
import com.proxy.flash.vpn.home.view.MarqueeTextView
import app.connect.ui.ViewStack
import com.proxy.flash.vpn.location.ui.ServersActivity
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import com.proxy.flash.vpn.slide.IPActivity
import com.proxy.flash.vpn.slide.MenuActivity
import com.proxy.flash.vpn.slide.ProtocolActivity
import kotlin.jvm.internal.Ref
import unnamed.ActivityAction
import unnamed.MainActivityCallback
import unnamed.PostedHandlerAction
import unnamed.PresenterActions
import unnamed.PresenterCall
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 主界面Activity
 * Main activity of the application
 */
class MainActivity : DarkmagicMVPAppCompatActivity<HomePresenter>(), MainView, ContainerHost, View.OnClickListener {
    private lateinit var checkBox: CheckBox
    /**
     * The overlay views below start null and are each inflated from their ViewStub on first use,
     * then reused. A ViewStub leaves the hierarchy once it is inflated, so looking it up and
     * inflating it a second time would fail.
     */
    private var forbiddenView: View? = null
    private var warningView: View? = null
    private var upgradeView: View? = null
    private var adView: View? = null
    private var rewardDialogView: View? = null
    private var disconnectDialogView: View? = null
    private var restorePurchaseHelper: LoadingOverlay? = null
    /**
     * Set only when onCreate shows the forced "switch app" panel. While it is true, onBackPressed
     * ignores the back key.
     */
    private var isAdBlocking = false
    /**
     * Set to false only while the state is Stopping. handleConnectClick and the protocol result
     * branch return early while it is false, so repeated taps cannot stack stop or connect
     * requests.
     */
    private var canToggleConnection = true
    /**
     * A snapshot of "address_label" taken in setStatusText. The reward_dialog_get_more click
     * compares it with the current profile to choose whether to send its analytics event.
     */
    private var lastAdKey: String? = null
    /**
     * True when the last upgrade info had update == "force". In that case the upgrade panel is
     * never pushed on viewStack, and back presses are swallowed while it is visible.
     */
    private var isForceUpgrade = false

    /**
     * Obtains the AccountConfig singleton during construction, before any lifecycle callback runs.
     */
    init {
        AccountConfig.getInstance()
    }

    /**
     * 是否是vip
     */
    private var isVip = false

    /**
     * 是否是新用户
     */
    private var isNewUser = false

    /**
     * Panels are pushed here every time they are shown, so the same view can appear more than
     * once. onBackPressed asks the stack to hide the topmost visible one.
     */
    private val viewStack = ViewStack()
    /**
     * Created on first use by loadRewardAd and kept for later reward ad loads.
     */
    var adHelper: AdCache? = null
    /**
     * A circle-crop transform shared by every Glide load into the location icon.
     */
    private val glideOptions = RequestOptions.bitmapTransform(CircleCrop())

    /**
     * 选择的国家信息
     */
    var cityProfile: ServerState = ServerState()
        /**
         * Readable from outside but only replaced inside this class. Most updates change its
         * fields in place and then save them to ProfileConfig.
         */
        private set

    private var rewardNativeView: View? = null
    /**
     * Started by removeAd, replaceable through the companion setter, and cancelled in onDestroy.
     */
    private var rewardCountdown: CountDownTimer? = null

    /**
     * 开始连接的时间
     */
    private var connectStartMillis = 0L

    /**
     * Created lazily by findCachedViewById and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Supplies root_view as the host for overlays; handleIntent hands the same root_view to
     * LoadingOverlay.
     */
    override fun getContainer(): ViewGroup = findViewById<View>(R.id.root_view) as ViewGroup

    /**
     * 检查vpn权限
     * Check vpn permission
     */
    private fun checkVpnPermission(): Boolean {
        // VpnService.prepare returns an Intent when the user still has to grant VPN consent, and
        // null once consent is held. The consent screen is started with request code 1, which
        // equals REQUEST_RESULT. onActivityResult retries handleConnectClick when that request
        // returns RESULT_OK.
        val intent = VpnService.prepare(getHostActivity())
        return if (intent != null) {
            getHostActivity().startActivityForResult(intent, 1)
            DebugLog.log("checkVpnPermission false")
            APP.setResumeFlag(true)
            false
        } else {
            DebugLog.log("checkVpnPermission true")
            true
        }
    }

    /**
     * 获取当前协议名称
     */
    private fun getProtocolName(): String {
        // Maps the stored proxy mode to a display string. Any unknown value gives an empty string,
        // so tv_protocol then shows the format with an empty name.
        return when (ProfileConfig.getInstance().proxyMode) {
            "A" -> getString(R.string.mode_a)
            "B" -> getString(R.string.mode_b)
            "C" -> getString(R.string.mode_c)
            "D" -> getString(R.string.mode_d)
            "mode_auto" -> getString(R.string.auto)
            else -> ""
        }
    }

    override fun setStatusText(showType: String, force: Boolean) {
        // Stored before the finishing check, so the snapshot is updated even when no dialog is
        // shown. For example, address "US" and label "ny1" give "US_ny1".
        lastAdKey = cityProfile.address + "_" + cityProfile.label
        // Built before either dialog so that both watch buttons run the same action after
        // dismissing.
        val retcode = ActivityAction(22, this)
        if (isFinishing || isDestroyed) return
        // The retry count is read as a number of seconds and decides which of the two busy dialogs
        // is shown.
        val remainingSeconds = ConfigStore.instance.retryCount
        if (remainingSeconds > 0) {
            // The listeners are created before the dialog exists, so they hold this Ref and reach
            // the dialog through element after build assigns it.
            val mDialog = Ref.ObjectRef<SimpleDialog>()
            val builder = SimpleDialog.Builder(this)
                .setContentLayout(R.layout.dialog_busy_has_time)
                .setDefaultWidth()
                .setButtonClickListener(R.id.img_dialog_close, DismissDialogClickListener(mDialog))
                .setButtonClickListener(R.id.img_dialog_watch_has_time, DismissThenRunClickListener(mDialog, retcode))
            // Splits the seconds into h:m:s. For example, 3725 gives hours 1 and rest 125, then
            // minutes 2 and seconds 5, shown as "01:02:05".
            val hours = remainingSeconds / 3600
            val rest = remainingSeconds % 3600
            val minutes = rest / 60
            val seconds = rest % 60
            mDialog.element = builder.setViewText(
                R.id.tv_remain_time,
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            )
                .build()
            mDialog.element?.show()
        } else {
            val mDialog = Ref.ObjectRef<SimpleDialog>()
            mDialog.element = SimpleDialog.Builder(this)
                .setContentLayout(R.layout.dialog_busy_no_time)
                .setDefaultWidth()
                .setButtonClickListener(R.id.img_dialog_close, DismissDialogClickListener(mDialog))
                .setButtonClickListener(R.id.img_dialog_watch_no_time, DismissThenRunClickListener(mDialog, retcode))
                .build()
            mDialog.element?.show()
        }
    }

    /**
     * Hides the ad loading panel, or inflates it once and shows it. Each show pushes it on
     * viewStack again.
     */
    override fun setLoading(show: Boolean) {
        if (!show) {
            adView?.visibility = View.GONE
        } else {
            if (adView == null) {
                adView = (findViewById<View>(R.id.stub_ad_dialog) as ViewStub).inflate()
            }
            adView?.visibility = View.VISIBLE
            viewStack.views.push(adView)
        }
    }

    override fun setRewardProgress(seconds: Int) {
        // The click listeners are wired only when the panel is first inflated. Later calls just
        // make it visible again.
        if (rewardDialogView == null) {
            rewardDialogView = (findViewById<View>(R.id.stub_ad_finished) as ViewStub).inflate()
            rewardDialogView!!.visibility = View.VISIBLE
            rewardDialogView!!.findViewById<View>(R.id.reward_dialog_get_more).setOnClickListener(this)
            (rewardDialogView!!.findViewById<View>(R.id.reward_dialog_close) as ImageView).setOnClickListener(this)
        }
        rewardDialogView!!.visibility = View.VISIBLE
        // Posts the connect-dialog action every time the reward panel is shown.
        postAction(PresenterActions.connectDialog)
        (rewardDialogView!!.findViewById<View>(R.id.tv_ad_time_tip) as TextView).text =
            String.format(
                getString(R.string.reward_remain_time_acount),
                seconds / 60
            )
        AnalyticsManager.getInstance().trackAction("reward_video_show")
        viewStack.views.push(rewardDialogView)
    }

    override fun setPendingAd(ad: NativeAdBase?) {
        // Until setRewardProgress has inflated the reward dialog there is no ad place to fill or hide.
        val mAdView = rewardDialogView?.findViewById<View>(R.id.layout_ad) ?: return
        // The ad frame sits inside the layout_ad block of the reward panel.
        val adFrameLayout = mAdView.findViewById<View>(R.id.ad_container) as AdFrameLayout
        if (ad == null) {
            // With no ad, the whole ad block is hidden rather than left empty.
            mAdView.visibility = View.GONE
            return
        }
        mAdView.visibility = View.VISIBLE
        adFrameLayout.visibility = View.VISIBLE
        // Only the icon and call-to-action views are made clickable, and each only when its bind
        // call returns a view.
        val clickAbleViews = ArrayList<View>()
        adFrameLayout.setAd(ad)
        adFrameLayout.bindAdChoice(R.id.ad_choice)
        adFrameLayout.bindHeadline(R.id.ad_title)
        adFrameLayout.bindBody(R.id.ad_desc)
        adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media)
        adFrameLayout.bindIcon(R.id.ad_icon)?.let {
            clickAbleViews.add(it)
        }
        adFrameLayout.bindCallToAction(R.id.ad_action)?.let {
            clickAbleViews.add(it)
        }
        adFrameLayout.registerClickableViews(clickAbleViews)
    }

    override fun setDisconnectable(resultType: Boolean) {
        // When hasStartedActivities is false, the presenter is asked to run its resume check
        // instead of opening the result screen.
        DebugLog.log("onShowResult " + APP.getInstance().hasStartedActivities() + ' ')
        if (!APP.getInstance().hasStartedActivities()) {
            postAction(PresenterActions.onResumeCheck)
            return
        }
        // VIP users return here without opening the result screen.
        if (isVip) return

        val intent = Intent(this, ResultActivity::class.java)
        // The region extra is sent only for an available profile, where region holds the value
        // that updateLocationView loads into the icon.
        if (cityProfile.available) {
            intent.putExtra("key_special_flag", cityProfile.region)
        }
        intent.putExtra("key_result_type", resultType)
        startActivity(intent)
    }

    /**
     * Offers the VIP route. onActivityResult calls it when a rewarded share result arrives and the
     * retry count is used up.
     */
    fun showWatchDialog() {
        val mDialog = Ref.ObjectRef<SimpleDialog>()
        mDialog.element = SimpleDialog.Builder(this)
            .setContentLayout(R.layout.layout_dialog_to_watch)
            .setDefaultWidth()
            .setButtonClickListener(R.id.img_dialog_watch_close, DismissDialogClickListener(mDialog))
            .setButtonClickListener(R.id.btn_alert_watch, ShowVipClickListener(this, mDialog))
            .build()
        mDialog.element?.show()
    }

    override fun reset() {

    }

    override fun hideNotice() {

    }

    override fun showTitledMessage(countryCode: String, cityName: String) {
        // Replaces the profile with a new one marked selected and not available.
        // updateLocationView therefore treats it as the smart entry unless the VPN is connected.
        this.cityProfile = ServerState()
        cityProfile.selected = true
        cityProfile.available = false
        cityProfile.name = countryCode
        cityProfile.address = cityName
        cityProfile.cityName = cityName
        var name = cityProfile.name
        if (name == null) name = ""

        var address = cityProfile.address
        if (address == null) address = ""

        // Written in the same eight-field order that onCreate parses: name, address, cityName,
        // label, selected, available, region, country. For example, ("JP", "Tokyo") is stored as
        // "JP,Tokyo,Tokyo,,true,false,,".
        ProfileConfig.getInstance().setString("current_profile_city", name + "," + address + "," + address +
                ",,true,false,,")
    }

    /**
     * 更新位置显示
     * Update location view
     */
    private fun updateLocationView() {
        // Three outcomes are possible: an explicitly chosen server, the connected country when the
        // profile is selected, or the smart-location fallback.
        val profile = cityProfile
        val countryCode = profile.name
        // This branch covers an unselected profile with a name that is not "SMART", meaning a
        // server picked from the list.
        if (!profile.selected && countryCode != "SMART" && countryCode != null) {
            // For an available profile, region is handed to Glide as the image source and the
            // plain address is shown. Otherwise the flag resource and "Country:address" are shown.
            if (cityProfile.available) {
                Glide.with(this)
                    .load(cityProfile.region)
                    .apply(glideOptions)
                    .into(findCachedViewById(R.id.img_location) as ImageView)
            } else {
                setLocationIcon(ApiEndpoints.instance.getFlagIcon(countryCode))
            }

            val location = if (cityProfile.available) {
                cityProfile.address ?: ""
            } else {
                ApiEndpoints.instance.getCountryName(
                    this@MainActivity,
                    countryCode
                ) + ":" + cityProfile.address
            }
            (findCachedViewById(R.id.tv_location) as TextView).text = location
            return
        }
        // A selected profile still shows its country while connected. When stopped it falls
        // through to the smart label and icon.
        if (VpnController.isConnected && countryCode != null) {
            setLocationIcon(ApiEndpoints.instance.getFlagIcon(countryCode))
            (findCachedViewById(R.id.tv_location) as TextView).text =
                ApiEndpoints.instance.getCountryName(this@MainActivity, countryCode) + ":" + cityProfile.address
            return
        }
        (findCachedViewById(R.id.tv_location) as TextView).text = getString(R.string.smart_location)
        setLocationIcon(R.mipmap.ic_smart_server)
    }

    private fun setLocationIcon(@DrawableRes resId: Int) {
        Glide.with(this)
            .load(resId)
            .apply(glideOptions)
            .into(findCachedViewById(R.id.img_location) as ImageView)
    }

    /**
     * Reports the isVip flag to the presenter.
     */
    override fun isConnected(): Boolean = isVip

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Reset on every creation so a recreated activity does not inherit a blocked back key.
        isAdBlocking = false

        // 强制引导到其他应用时只显示引导页
        val json = MainConfig.getInstance().getForceLeadApp()
        // A remote config JSON can replace the whole screen with a panel that sends the user to
        // another app. Malformed JSON becomes null and the normal setup runs.
        if (json != null) {
            val jsonObject = try {
                JSONObject(json)
            } catch (parseEx: Exception) {
                null
            }
            if (jsonObject != null) {
                val content = jsonObject.optString("content", "")
                val download = jsonObject.optString("download", "")
                val pkg = jsonObject.optString("package", "")

                // Both content and package must be non-empty before the panel is shown. Title and
                // button text fall back to defaults.
                if (content.isNotEmpty() && pkg.isNotEmpty()) {
                    val view = findViewById<ViewStub>(R.id.stub_switch_app).inflate()
                    if (view != null) {
                        isAdBlocking = true
                        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
                        tvTitle.text = jsonObject.optString("title", getString(R.string.notice))

                        val tvContent = view.findViewById<View>(R.id.tv_content) as TextView
                        tvContent.text = content

                        val tvOK = view.findViewById<View>(R.id.tv_ok) as TextView
                        tvOK.text = jsonObject.optString("button", "OK")

                        tvOK.setOnClickListener(UrlOrStoreClickListener(download, pkg))
                        // Returns before any listener, presenter call or location setup, so only
                        // this panel is usable.
                        return
                    }
                }
            }
        }
        // A Ref is used so the flag can be passed into PresenterCall as a box.
        val canShowGiftDialog = Ref.BooleanRef()
        canShowGiftDialog.element = false
        // isVpnRunning returns true when there is no network, so the gift dialog is considered
        // only when the device is online. The call also refreshes the warning panel.
        if (!isVpnRunning()) {
            val config = MainConfig.getInstance()
            if (isNewUser) {
                // The "gift_everyday" flag is set before the dialog is shown and is never cleared
                // here. The dialog therefore appears at most once, for a new user more than one
                // day after first use.
                if (!config.getBoolean("gift_everyday", false)) {
                    if (DeviceConfig.getInstance().getDaysSinceFirstUse() > 1) {
                        config.setBoolean("gift_everyday", true)
                        canShowGiftDialog.element = true
                        val mDialog = Ref.ObjectRef<SimpleDialog>()
                        mDialog.element = SimpleDialog.Builder(this@MainActivity)
                            .setContentLayout(R.layout.layout_perday_reward)
                            .setDefaultWidth()
                            .setButtonClickListener(R.id.img_close, DismissDialogClickListener(mDialog))
                            .setButtonClickListener(R.id.btn_get, DaySignGetClickListener(this, mDialog))
                            .setButtonClickListener(R.id.view_triple, DaySignGetX3ClickListener(this, mDialog))
                            .build()
                        mDialog.element?.show()
                        AnalyticsManager.getInstance().trackAction("daysign_show")
                    }
                }
            }
        }

        postAction(PresenterCall(1, canShowGiftDialog))
        // The flag lives in the companion, so it survives activity recreation within the same
        // process. showAds is posted once per process.
        if (isFirstLaunch) {
            isFirstLaunch = false
            postAction(PresenterActions.showAds)
        }
        hideNotice()

        (findCachedViewById(R.id.img_marquee_close) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.btn_connect) as ConnectButton).setOnClickListener(this)
        (findCachedViewById(R.id.btn_slide) as ImageView).setOnClickListener(this)
        (findCachedViewById(R.id.tv_protocol) as TextView).text = String.format(getString(R.string.protocol_format),
            getProtocolName())
        // 恢复上次保存的位置信息
        ProfileConfig.getInstance().getCurrentProfileCity()?.split(",").run {
            if (this.isNullOrEmpty()) {
                cityProfile.also {
                    it.selected = true
                }

            } else {
                cityProfile.also {
                    it.name = this[0]
                    it.address = this[1]
                    if (this.size >= 3) it.cityName = this[2]
                    if (this.size >= 4) it.label = this[3]
                    if (this.size >= 5) it.selected = this[4] == "true"
                    if (this.size >= 6) it.available = this[5] == "true"
                    if (this.size >= 7) it.region = this[6]
                    if (this.size >= 8) it.country = this[7]
                }
            }
        }
        // Runs after the restore so the icon and text match the saved server.
        updateLocationView()
    }

    override fun onDestroy() {
        // Cancelling the countdown stops further tick and finish callbacks from reaching a
        // destroyed activity's views.
        rewardCountdown?.cancel()
        super.onDestroy()
    }

    /**
     * 处理传递的Intent
     */
    private fun handleIntent() {
        // Dispatches on the launching intent's action. The intent is then replaced at the end so
        // the next onResume does not handle it again.
        when (intent.action) {
            "ufovpn.free.unblock.proxy.vpn.restore.purchase" -> {
                // The overlay is created once on root_view and reused for later restore requests.
                if (restorePurchaseHelper == null) {
                    val container = findViewById<View>(R.id.root_view) as ViewGroup
                    restorePurchaseHelper = LoadingOverlay(container)
                }
                restorePurchaseHelper?.show(APP.appContext)
            }
            "ufovpn.free.unblock.proxy.vpn.notification" -> {
                DebugLog.log("MainActivity handleIntent ${VpnController.state} ${DebugLog.isEnabled()}")
                // The stop event is posted only when the state is Stopping and debug logging is
                // enabled.
                if (VpnController.state == BaseService.State.Stopping && DebugLog.isEnabled()) {
                    EventBus.post("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
                }
            }
            "ufovpn.free.unblock.proxy.vpn.LOAD_AD" -> {
                val outOfTime = intent.getBooleanExtra("is_run_out", false)
                val notEnough = intent.getBooleanExtra("is_not_enough", false)
                // If both extras are true, "run out" wins. Any of the three paths then starts the
                // reward flow through setProgressAnimated.
                when {
                    outOfTime -> AnalyticsManager.getInstance().trackAction("remain_video_0_click_more")
                    notEnough -> AnalyticsManager.getInstance().trackAction("remain_video_15_click_more")
                    else -> AnalyticsManager.getInstance().trackAction("remain_video_click_more")
                }
                setProgressAnimated(0, true)
            }
        }
        // Clearing the intent keeps reload(), which calls onResume again, from repeating the
        // action.
        setIntent(Intent())
        (findCachedViewById(R.id.img_vip_logo) as ImageView).visibility = View.GONE
        (findCachedViewById(R.id.group_go_vip) as Group).visibility = View.GONE
        (findCachedViewById(R.id.tv_vip_already) as TextView).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Called for its side effect of showing or hiding the no-network warning panel.
        isVpnRunning()
        handleIntent()
    }

    override fun showNotice() {
        if (forbiddenView == null) {
            // Inflated once. The OK listener is wired only at that time.
            forbiddenView = findViewById<ViewStub>(R.id.stub_forbidden).inflate()
            (findCachedViewById(R.id.forbidden_ok) as Button).setOnClickListener(TopBannerCloseListener(this))
        }
        forbiddenView!!.visibility = View.VISIBLE
        viewStack.views.push(forbiddenView)
    }

    override fun reload() {
        // Re-runs the network check and intent handling by calling onResume directly.
        this.onResume()
    }

    /**
     * Shows the reward native ad panel with its close button hidden until ConnectCountdownTimer,
     * which receives ivClose, finishes.
     */
    override fun removeAd(nativeAdBase: NativeAdBase) {
        if (rewardNativeView == null) {
            rewardNativeView = findViewById<ViewStub>(R.id.stub_reward_native).inflate()
        }
        rewardNativeView!!.visibility = View.VISIBLE
        viewStack.views.push(rewardNativeView)

        val tvCountdown = rewardNativeView!!.findViewById<View>(R.id.tv_countdown) as TextView
        val ivClose = rewardNativeView!!.findViewById<View>(R.id.img_close) as ImageView
        // A new close listener is set on every call, so it always refers to this activity.
        ivClose.setOnClickListener(RewardNativeCloseListener(this))
        ivClose.visibility = View.GONE
        tvCountdown.visibility = View.VISIBLE
        //ad
        (rewardNativeView!!.findViewById<View>(R.id.ad_container) as AdFrameLayout).apply {
            setAd(nativeAdBase)
            bindAdChoice(R.id.ad_choice)
            bindHeadline(R.id.ad_title)
            bindBody(R.id.ad_desc)
            bindMedia(R.id.ad_img, R.id.ad_media)
            bindIcon(R.id.ad_icon)
            bindCallToAction(R.id.ad_action)
        }.registerClickViews()
        //countdown
        rewardCountdown = ConnectCountdownTimer(this, ivClose, tvCountdown, 10 * 1000L, 1000L)
        rewardCountdown!!.start()
    }

    /**
     * 设置连接状态
     * Set UI state
     */
    override fun updateState(state: BaseService.State, animate: Boolean, connect: Boolean) {
        DebugLog.log("updateUiState $state")
        // The state is stored in VpnController first, because handleConnectClick and
        // onActivityResult read it from there and not from the UI.
        VpnController.state = state
        (findCachedViewById(R.id.tv_state) as TextView).setTextColor(Color.parseColor("#849388"))
        when (state) {
            BaseService.State.Connecting -> {
                // Zero means no timing is in progress. The start time is taken only on the first
                // Connecting or Stopping update, and Connected or Stopped resets it to zero.
                if (connectStartMillis == 0L) {
                    connectStartMillis = System.currentTimeMillis()
                }
                canToggleConnection = true
                (findCachedViewById(R.id.tv_state) as TextView).text = getString(R.string.connecting)
                (findCachedViewById(R.id.btn_connect) as ConnectButton).setStateWhenReady(state, connect)

            }
            BaseService.State.Connected -> {
                canToggleConnection = true
                (findCachedViewById(R.id.tv_state) as TextView).setTextColor(Color.parseColor("#29B738"))
                (findCachedViewById(R.id.tv_state) as TextView).text = getString(R.string.vpn_is_on)
                // The close action is posted only when HomeFlags.connectedActionEnabled is on.
                if (HomeFlags.connectedActionEnabled) {
                    postAction(PresenterActions.closeAction)
                }
                (findCachedViewById(R.id.btn_connect) as ConnectButton).setStateWhenReady(state, connect)
                postAction(PresenterActions.heartbeat)
                updateLocationView()
                // When connect is false, the tip becomes visible and a delayed handler action is
                // posted on tv_tip 2000 ms later.
                if (!connect) {
                    (findCachedViewById(R.id.tv_tip) as TextView).visibility = View.VISIBLE
                    (findCachedViewById(R.id.tv_tip) as TextView).postDelayed(
                        PostedHandlerAction(8, this), 2000L
                    )
                }
                connectStartMillis = 0L
            }
            BaseService.State.Stopping -> {
                if (connectStartMillis == 0L) {
                    connectStartMillis = System.currentTimeMillis()
                }
                // Taps are blocked until a Stopped, Connected or Connecting update sets this back
                // to true.
                canToggleConnection = false
                (findCachedViewById(R.id.tv_state) as TextView).text = getString(R.string.disconnecting)
                (findCachedViewById(R.id.btn_connect) as ConnectButton).setStateWhenReady(state, connect)
            }
            BaseService.State.Stopped -> {
                // Clears the stop-request flag so that the next Connecting state can accept one
                // stop request again through getAndSet in handleConnectClick.
                VpnController.stopRequested.set(false)
                canToggleConnection = true
                (findCachedViewById(R.id.tv_state) as TextView).text = getString(R.string.vpn_is_off)
                (findCachedViewById(R.id.btn_connect) as ConnectButton).setStateWhenReady(state, connect)
                updateLocationView()
                connectStartMillis = 0L
            }
            else -> canToggleConnection = true
        }
    }

    /**
     * 显示跑马灯公告
     * Show marquee notice
     */
    override fun showMessage(message: String) {
        // A message that is not valid JSON is ignored without showing anything.
        var json: JSONObject? = null
        try {
            json = JSONObject(message)
        } catch (exception: Exception) {
            // ignore
        }
        if (json == null) return
        val updateTime = json.optString("update_time")
        val messageContent = json.optString("content")
        // update_time identifies a notice. An empty value is skipped, and a value equal to the
        // stored "marquee_show_id" has already been shown.
        if (TextUtils.isEmpty(updateTime)) return
        if (TextUtils.equals(updateTime, DeviceConfig.getInstance().getString("marquee_show_id", null))) return
        (findCachedViewById(R.id.group_marquee) as Group).visibility = View.VISIBLE
        (findCachedViewById(R.id.tv_marquee_tip) as MarqueeTextView).text = messageContent
        Handler().postDelayed(PostedHandlerAction(7, this), 200L)
        // The id is saved only after the notice is displayed, so each notice shows at most once
        // per install.
        DeviceConfig.getInstance().setString("marquee_show_id", updateTime)

    }

    /**
     * 检查网络,无网络时显示警告
     * Returns true when there is no network
     */
    @SuppressLint("MissingPermission")
    override fun isVpnRunning(): Boolean {
        // Returns true when there is no active network, or when it is neither connected nor
        // connecting. A null NetworkInfo also counts as no network.
        val connMgr = DarkmagicApplication.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connMgr.activeNetworkInfo
        val isNoNetworkConnected = !(info?.isConnectedOrConnecting ?: false)
        if (warningView == null) {
            // The warning panel is inflated once, but its texts, listener and viewStack push are
            // applied on every call.
            warningView = findViewById<ViewStub>(R.id.stub_warning).inflate()
        }
        warningView!!.visibility = View.VISIBLE
        (findCachedViewById(R.id.warning_ok) as TextView).text = getString(R.string.ok)
        (findCachedViewById(R.id.warning_title) as TextView).text = getString(R.string.connection_failed)
        (findCachedViewById(R.id.warning_content) as TextView).text = getString(R.string.no_network)
        (findCachedViewById(R.id.warning_ok) as TextView).setOnClickListener(DialogShowListener(this))
        viewStack.views.push(warningView)

        // The panel is first made visible and then hidden again here when a network is present.
        if (isNoNetworkConnected) {
            warningView?.visibility = View.VISIBLE
        } else {
            warningView?.visibility = View.GONE
        }
        return isNoNetworkConnected
    }

    /**
     * Inflates the disconnect confirmation panel once, wires its Cancel and Disconnect buttons,
     * and makes it visible on every call.
     */
    private fun disconnectedView(): View {
        if (disconnectDialogView == null) {
            disconnectDialogView = (findViewById<View>(R.id.stub_disconnect_ad) as ViewStub).inflate()
            (disconnectDialogView!!.findViewById<View>(R.id.dialog_content) as TextView).text =
                getString(R.string.disconnect_confirm)
            disconnectDialogView!!.visibility = View.VISIBLE
            (disconnectDialogView!!.findViewById<View>(R.id.btn_i_cancel) as TextView)
                .setOnClickListener(DisconnectedCancelClickListener(this))
            (disconnectDialogView!!.findViewById<View>(R.id.btn_i_confirm) as TextView)
                .setOnClickListener(DisconnectedDisconnectClickListener(this))
        }
        disconnectDialogView!!.visibility = View.VISIBLE
        return disconnectDialogView!!
    }

    /**
     * 连接点击
     * Connect click
     */
    private fun handleConnectClick(from: String = "direct") {
        // Order matters: if the consent screen had to be launched, nothing happens now, and the
        // click is retried from onActivityResult.
        if (!checkVpnPermission()) return
        if (!canToggleConnection) return
        when (VpnController.state) {
            // While connecting, a tap becomes a stop request only when a network exists and no
            // stop was requested yet. For example, the first tap flips stopRequested from false to
            // true and moves the UI to Stopping. Later taps stop at canToggleConnection until
            // Stopped clears both.
            BaseService.State.Connecting -> if (isVpnRunning() || VpnController.stopRequested.getAndSet(true)) {
            } else {
                updateState(BaseService.State.Stopping, false, true)
            }
            // Connected: the tap opens the confirmation panel instead of disconnecting. The ad
            // slot is hidden for VIP users and otherwise filled by the presenter.
            BaseService.State.Connected -> {
                disconnectedView().let { disconnectView ->
                    val adLayout = disconnectView.findViewById<View>(R.id.layout_ad) as View
                    if (isVip) {
                        adLayout.visibility = View.GONE
                    } else {
                        postAction(DialogNativeAdLambda(this, adLayout))
                    }
                }
                AnalyticsManager.getInstance().trackAction("disconnected_tip_show")
            }
            BaseService.State.Idle, BaseService.State.Stopped -> {
                if (isVpnRunning()) return
                // An explicit server is one with address and label set that is not marked
                // selected.
                if (cityProfile.address != null && cityProfile.label != null && !cityProfile.selected) {
                    // 新用户选择受限节点且没有剩余时长时提示升级
                    val shownPremiumDialog = if (isVip || !isNewUser || cityProfile.country != "limit" ||
                        ConfigStore.instance.retryCount > 0) {
                        false
                    } else {
                        val onConfirmAction = ActivityAction(20, this)
                        val onFreeAction = ActivityAction(21, this)
                        if (!isFinishing && !isDestroyed) {
                            val mDialog = Ref.ObjectRef<SimpleDialog>()
                            mDialog.element = SimpleDialog.Builder(this)
                                .setContentLayout(R.layout.dialog_connect_pro_but_notime)
                                .setDefaultWidth()
                                .setButtonClickListener(R.id.img_close, DismissDialogClickListener(mDialog))
                                .setButtonClickListener(R.id.tv_ok, DismissThenRunClickListener(mDialog, onConfirmAction))
                                .setButtonClickListener(R.id.tv_free, DismissThenRunAndLogClickListener(mDialog, onFreeAction))
                                .build()
                            mDialog.element?.show()
                        }
                        // Returns true even when the activity is finishing and no dialog was
                        // shown, so the connect attempt is still skipped.
                        true
                    }
                    if (shownPremiumDialog) return
                }
                // An explicit server connects through the activity callback with the caller's
                // entrance. Otherwise the presenter connects the smart choice.
                if (cityProfile.address != null && cityProfile.label != null && !cityProfile.selected) {
                    HomePresenter.connectEntrance = (from)
                    postAction(MainActivityCallback(0, this, "big-connect-button"))
                    return
                }
                postAction(PresenterCall(0, "big-connect-button"))
            }
            else -> {}
        }
    }

    private fun applyServer(
        name: String, address: String, cityName: String,
        label: String, country: String,
        region: String, selected: Boolean, available: Boolean,
        chooseNotConnect: Boolean, from: String
    ) {
        // The profile fields are updated in place before the location view is refreshed and the
        // string is saved.
        this.cityProfile.selected = selected
        this.cityProfile.available = available
        this.cityProfile.name = name
        this.cityProfile.address = address
        this.cityProfile.cityName = cityName
        this.cityProfile.label = label
        this.cityProfile.region = region
        this.cityProfile.country = country
        updateLocationView()

        // Saved in the field order that onCreate splits back into the profile.
        ProfileConfig.getInstance().setString(
            "current_profile_city",
            "$name,$address,$cityName,$label,$selected,$available,$region,$country")
        // Nothing is posted when the consent screen had to be launched. Otherwise the flags choose
        // between disconnecting, a smart connect and a connect to the chosen server.
        if (checkVpnPermission()) {
            if (chooseNotConnect) disconnect(false, "switch city")
            else if (selected) postAction(PresenterCall(2, from))
            else postAction(MainActivityCallback(1, this, from))
        }
    }

    /**
     * 返回键点击事件
     */
    override fun onBackPressed() {
        // Checks run in this order: the forced switch-app panel blocks back, then the top overlay
        // is hidden, then a visible forced upgrade blocks back. Only after these does the activity
        // close.
        if (isAdBlocking) return
        if (viewStack.hideTopVisible()) return

        if (isForceUpgrade && upgradeView?.visibility == View.VISIBLE) return
        super.onBackPressed()
    }

    companion object {
        /**
         * Kept in the companion so it resets only when the process restarts. onCreate reads it and
         * clears it.
         */
        var isFirstLaunch = true

        /**
         * These static accessors expose private panels, the countdown setter, viewStack and
         * disconnect to code outside the class.
         */
        @JvmStatic fun getRewardNativeView(activity: MainActivity) = activity.rewardNativeView

        @JvmStatic fun setConnectTimer(activity: MainActivity, timer: ConnectCountdownTimer?) {
            activity.rewardCountdown = timer
        }

        @JvmStatic fun getViewStack(activity: MainActivity) = activity.viewStack

        @JvmStatic fun getDisconnectDialogView(activity: MainActivity) = activity.disconnectDialogView

        @JvmStatic fun getForbiddenView(activity: MainActivity) = activity.forbiddenView

        /**
         * Uses the default disconnecter label "big-connect-button".
         */
        @JvmStatic fun disconnect(activity: MainActivity, kill: Boolean) = activity.disconnect(kill)
    }

    /**
     * Activity请求码
     * Activity request codes
     */
    private val REQUEST_RESULT = 1
    /**
     * These numbers are compared in onActivityResult. The branches after RESULT_FIRST_USER match
     * them against resultCode.
     */
    private val REQUEST_SELECT = 2
    private val REQUEST_PROTOCOL = 3
    private val REQUEST_WATCH = 4
    private val REQUEST_SERVER = 5
    private val REQUEST_RECONNECT = 6
    private val REQUEST_SWITCH = 7
    private val REQUEST_SHARE = 9
    private val REQUEST_MENU = 11

    /**
     * A null view or an unknown id falls through without any action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_slide -> {
                startActivityForResult(Intent(this@MainActivity, MenuActivity::class.java), REQUEST_MENU)
                overridePendingTransition(R.anim.slide_menu_in, R.anim.main_out_right)
            }
            // The connect button and the state text both trigger the same connect toggle.
            R.id.btn_connect, R.id.tv_state -> handleConnectClick()
            R.id.img_vip_logo, R.id.img_go_vip -> startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
            R.id.bg_protocol -> startActivityForResult(Intent(this@MainActivity, ProtocolActivity::class.java), REQUEST_PROTOCOL)
            R.id.bg_location -> {
                // The server list opens only when a network is present. Its result comes back with
                // REQUEST_SELECT.
                if (isVpnRunning()) return
                StatisticFilter.track(message = "click to enter chooseActivity")
                AnalyticsManager.getInstance().trackAction("main_click_choose")
                if (isVpnRunning()) return
                startActivityForResult(Intent(this@MainActivity, ServersActivity::class.java).apply {
                    putExtra("force_speed", false)
                }, REQUEST_SELECT)
            }
            R.id.img_ip -> {
                AnalyticsManager.getInstance().trackAction("click_checkip")
                startActivity(Intent(this@MainActivity, IPActivity::class.java))
            }
            R.id.img_share -> {
                AnalyticsManager.getInstance().trackAction("slide_click_share")
                postAction(PresenterActions.shareApp)
            }
            R.id.img_marquee_close -> (findCachedViewById(R.id.group_marquee) as Group).visibility = View.GONE
            // Starts the reward flow, and when the checkbox is ticked, saves
            // "prompt_win_premium_main".
            R.id.btn_watch -> {
                setProgressAnimated(0, true)
                if (checkBox.isChecked) {
                    MainConfig.getInstance().setBoolean("prompt_win_premium_main", true)
                }
                AnalyticsManager.getInstance().trackAction("win_click_watch_video")
            }
            R.id.reward_dialog_close -> {
                // loadRewardAd hides the reward panel and preloads the next reward ad before the
                // presenter retries.
                loadRewardAd()
                postAction(PresenterActions.retryAction)
            }
            R.id.reward_dialog_get_more -> {
                loadRewardAd()
                StatisticFilter.track(message = "click to watch for more incentive-duration")
                setProgressAnimated(0, true)
                // The "more" event is sent only when no snapshot exists or when the server changed
                // since setStatusText took it.
                if (lastAdKey == null ||
                    lastAdKey != cityProfile.address + "_" + cityProfile.label) {
                    AnalyticsManager.getInstance().trackAction("reward_video_click_more")
                }
            }
        }

    }

    override fun showUpgrade(upgradeInfo: UpgradeInfo) {
        if (upgradeView == null) {
            // Inflated once. Texts and listeners are refreshed on every call.
            upgradeView = findViewById<ViewStub>(R.id.stub_upgrade).inflate()
        }
        isForceUpgrade = upgradeInfo.update == "force"
        val mUpgradeListener = UpgradeDialogClickListener(this)
        // Only the first entry is used, so contents must hold at least one element.
        val content = upgradeInfo.contents[0]
        (findCachedViewById(R.id.upgrade_tip) as TextView).text = content.title
        (findCachedViewById(R.id.upgrade_content) as TextView).text = content.content
        (findCachedViewById(R.id.btn_upgrade) as Button).setOnClickListener(mUpgradeListener)
        upgradeView!!.visibility = View.VISIBLE
        // A forced upgrade hides its close button and stays off viewStack, so neither the close
        // button nor back can dismiss it.
        if (isForceUpgrade) {
            (findCachedViewById(R.id.upgrade_close) as ImageView).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.upgrade_close) as ImageView).setOnClickListener(mUpgradeListener)
            viewStack.views.push(upgradeView)
        }
    }

    override fun hideLoading() {
        // Falls back to a selected (smart) profile and removes the saved string, so the next
        // onCreate restores the smart choice too.
        this.cityProfile = ServerState().also {
            it.selected = true
        }
        ProfileConfig.getInstance().setString("current_profile_city", null)
    }

    private fun loadRewardAd() {
        // The reward panel is hidden only if it is currently visible.
        rewardDialogView?.takeIf { it.visibility == View.VISIBLE }?.run {
            rewardDialogView!!.visibility = View.GONE
        }
        if (adHelper == null) {
            adHelper = AdCache()
        }
        // The reward native ad is loaded with the application context, so the load does not hold
        // this activity.
        adHelper?.load(APP.appContext, AdPosition.REWARD_RESULT_NATIVE_AD)
    }

    override fun clearState() {
        // Routes the presenter's request through the same toggle as the connect button.
        handleConnectClick()
    }

    override fun setDuration(duration: Long) {
        val view = findCachedViewById(R.id.tv_ad_loading) as TextView
        val fp = getString(R.string.video_ad_loading)
        // Rounds the milliseconds up to seconds and subtracts one. For example, 4200 gives
        // ceil(4.2) - 1 = 4, 5000 gives 4, and 1000 gives 0.
        val result = (Math.ceil(duration / 1000.0) - 1).toInt()
        view.text = String.format(fp, result)
    }

    override fun setUptime(duration: Long) {

    }

    override fun setButtonEnabled(show: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The outer when switches on resultCode. RESULT_OK (-1) only matters for the VPN consent
        // request, which retries the connect click.
        when (resultCode) {
            Activity.RESULT_OK -> if (requestCode == REQUEST_RESULT) {
                handleConnectClick()
            }
            // RESULT_FIRST_USER carries a server choice. It is ignored offline, and while
            // connecting or stopping the user only gets a toast.
            Activity.RESULT_FIRST_USER -> {
                if (isVpnRunning()) return
                DebugLog.log("dealResultConnect ${VpnController.state}")
                if (VpnController.state == BaseService.State.Connecting || VpnController.state == BaseService.State.Stopping) {
                    CoroutineResultUtil.showToast(
                        this@MainActivity,
                        getString(R.string.toast_connecting_warning),
                        Toast.LENGTH_LONG
                    )
                } else {
                    val mName = data?.getStringExtra("key_server") ?: ""
                    val name = data?.getStringExtra("key_action_name") ?: ""
                    val uid = data?.getStringExtra("key_server_tag") ?: ""
                    val address = data?.getStringExtra("key_country_code") ?: ""
                    val region = data?.getStringExtra("key_location_id") ?: ""
                    // data must be non-null here because the !! throws otherwise. The reads below
                    // rely on the resulting smart cast.
                    val specialCity = data?.getBooleanExtra("key_city_special", false)!!
                    val specialSmart = data.getBooleanExtra("key_select_smart", false)
                    val country = data.getStringExtra("key_special_flag") ?: ""
                    val isSame = data.getBooleanExtra("key_choose_not_connect", false)
                    when (requestCode) {
                        REQUEST_SELECT -> HomePresenter.connectEntrance = ("choose")
                        // For a share result of type "rewarded" with no retry count left, the
                        // watch dialog is shown and the switch stops. A "vip" type also stops here
                        // for non-VIP users.
                        REQUEST_SHARE -> {
                            val ft_vip = data.getStringExtra("key_type")
                            if (!isVip && ft_vip != null) {
                                val ft_rewarded = "rewarded"
                                val ft_rpd = ft_vip == ft_rewarded
                                if (ft_rpd && ConfigStore.instance.retryCount <= 0) {
                                    showWatchDialog()
                                    return
                                } else {
                                    val datatype = ft_vip == "vip"
                                    if (datatype && !isVip) return
                                }
                            }
                        }
                    }
                    // Positional mapping: name takes key_country_code, address takes key_server,
                    // cityName takes key_action_name, label takes key_location_id, country takes
                    // key_server_tag and region takes key_special_flag. selected comes from
                    // key_select_smart and available from key_city_special.
                    applyServer(address, mName, name, region, uid, country,
                        specialSmart, specialCity, isSame, "jump page")
                }
            }
            // Matches a resultCode equal to REQUEST_SELECT (2) and starts the reward flow.
            REQUEST_SELECT -> setProgressAnimated(0, true)
            // The presenter's jump action is posted only when online and when toggling is allowed.
            REQUEST_PROTOCOL -> {
                if (isVpnRunning()) return
                if (!canToggleConnection) return
                postAction(PresenterActions.jumpPage)
            }
            REQUEST_WATCH -> postAction(PresenterActions.refreshCall)
            REQUEST_SERVER -> {
                data?.getStringExtra("key_type") == "kill_switch"
            }
            REQUEST_RECONNECT, REQUEST_SWITCH -> {
                // Both codes refresh the protocol label. Only REQUEST_RECONNECT also disconnects,
                // with the kill flag taken from isVip.
                if (resultCode == REQUEST_RECONNECT) disconnect(isVip, "Protocol reconnect")
                (findCachedViewById(R.id.tv_protocol) as TextView).text = String.format(
                    getString(R.string.protocol_format), getProtocolName()
                )
            }
        }
    }

    private fun disconnect(kill: Boolean, disconnecter: String = "big-connect-button") {
        // Every disconnect resets the connect entrance to "direct" before the presenter action
        // runs.
        HomePresenter.connectEntrance = ("direct")
        postAction(
            ConnectServerLambda(this, kill, disconnecter))
    }

    override fun setProgressAnimated(duration: Int, showAnimator: Boolean) {
        // Offline calls stop here after the warning panel is shown.
        if (isVpnRunning()) return
        // With no tries left, a notice dialog is shown instead of the countdown, and it is skipped
        // entirely when the activity is finishing.
        if (ConfigStore.instance.remainingTries <= 0) {
            if (isFinishing || isDestroyed) return
            val message = getString(R.string.oops_no_times)
            val dialog: MessageDialog? = StringBuilderHelper.createDialog(
                this, R.style.MyDialog,
                getString(R.string.notice),
                R.color.account_text,
                R.mipmap.dialog_video_icon,
                message,
                1,
                true,
                false,
                getString(R.string.ok),
                R.color.app_theme,
                null,
                R.color.account_text,
                true
            )
            if (dialog != null) {
                dialog.setListener(DismissDialogListener())
                dialog.show()
                AnalyticsManager.getInstance().trackAction("nonumber_video_show")
            }
        } else {
            // With tries left, the presenter starts a countdown of the given duration.
            postAction(CountdownStartLambda(duration))
        }

    }

    override fun showAd(ad: NativeAdBase) {
        (findCachedViewById(R.id.view_ad_holder) as ImageView).visibility = View.GONE
        val adFrameLayout = findCachedViewById(R.id.layout_ad) as AdFrameLayout
        adFrameLayout.visibility = View.VISIBLE
        adFrameLayout.setAd(ad)
        adFrameLayout.bindAdChoice(R.id.ad_choice)
        adFrameLayout.bindHeadline(R.id.ad_title)
        adFrameLayout.bindBody(R.id.ad_desc)
        adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media)
        adFrameLayout.bindIcon(R.id.ad_icon)
        adFrameLayout.bindCallToAction(R.id.ad_action)
        adFrameLayout.registerClickViews()
    }

    override fun createPresenter(): HomePresenter = HomePresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * 带缓存的 findViewById
     */
    fun findCachedViewById(id: Int): View? {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but looked up again next time. Ids inside ViewStubs inflated
        // later therefore resolve once their stub has been inflated.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
