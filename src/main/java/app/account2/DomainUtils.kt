/*
 * Keeps the process-wide state and helper calls that the account and connection code uses to reach
 * the API servers. Every request builds its headers through buildRequestHeaders or
 * buildAuthHeaders. These put the common app, device, country and language headers under the
 * caller's own, and authenticated calls fetch a token through requestToken when none is cached.
 * Request bodies pass through encodePayload, keyed by the random mask header of the same request,
 * and replies are read with parseResponse or parseArrayResponse. Most public calls only launch a
 * task object on a background thread or coroutine and return results through callbacks, while
 * login, token and location state lives in the config stores and a few fields here.
 */
package app.account2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.account.MainConfig as AccountConfig
import app.account.UserStateHelper
import app.account.purchase.PurchaseRecord
import app.analytics2.AnalyticsManager
import org.jetbrains.anko.doAsync
import app.config.ConfigStore
import app.config2.MainConfig
import app.config2.ProfileConfig
import app.config2.ServerState
import app.config3.MainConfig as DeviceConfig
import app.util.CoroutineResultUtil
import app.delegate.ApiEndpoints
import app.receiver.EventBus
import app.util.XorCodec
import app.account.purchase.PurchaseResult
import unnamed.PaymentJumpAction
import app.util.DebugLog
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.firebase.messaging.FirebaseMessaging
import com.gallarel.framework.DarkmagicApplication
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import com.proxy.flash.vpn.purchase.PurchaseHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.util.Arrays
import java.util.Collections
import java.util.Enumeration
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

object DomainUtils {
    /**
     * Exposes the object as a static field so Java callers can write DomainUtils.instance.
     */
    @JvmField
    val instance: DomainUtils = this


    /**
     * Set once per process by updateLocation, so the analytics user properties are refreshed only
     * the first time both a country from the caller and a user country are known.
     */
    private var initialized = false

    /**
     * The running DomainCheckJob, if any; refreshWhenConnected starts no second one while it is
     * still active, and refreshSession reads it to decide whether to release ipCheckRunning.
     */
    private var refreshJob: Job? = null

    /**
     * Filled by the init block with app version, package, os nickname and device id; buildHeaders
     * copies it into every request first, so per-request headers can override any of these keys.
     */
    var commonHeaders = hashMapOf<String, String>()

    /**
     * Last country code passed to setUserIpCode; while empty, buildHeaders sends a random
     * six-character value in IP-Country instead.
     */
    var userIpCode = ""
        private set

    /**
     * Read once when the object is first used; later changes in DeviceConfig do not reach this
     * field or the device header.
     */
    val deviceId = DeviceConfig.getInstance().deviceId

    /**
     * Written by resolveStatus when a charge or purchase record is accepted; lastExpireTime
     * returns the same value.
     */
    @JvmField var expireTime = 0L

    /**
     * Starts from the cached country code in the init block and may be set by updateLocation;
     * buildHeaders falls back to the default locale's country while it is empty.
     */
    private var userCountry = ""

    var guideButtonText = ""
        private set

    private var sessionToken: String? = null

    fun fetchConfig(action: (String) -> Unit) {
        doAsync {
            // FetchJsonCallback receives the anko async context; the action runs on that
            // background thread and only when a non-null string comes back.
            FetchJsonCallback { it?.let(action) }.invoke(this)
        }
    }

    /**
     *请求编码
     */
    fun encodeCredential(input: String): String {
        // Reverses the characters before Base64, so encodeCredential("abc") reverses to "cba" and
        // returns "Y2Jh"; decodeString undoes both steps in the opposite order.
        val reversed = StringBuilder(input).reverse().toString()
        // 步骤2：转换为Base64并去除换行
        val encodedBytes = reversed.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(encodedBytes, Base64.NO_WRAP)
    }

    /**
     * 解码
     */
    fun decodeString(input: String?): String? {
        // 检查空值
        if (TextUtils.isEmpty(input)) return null

        // NO_WRAP matches encodeCredential, so decodeString("Y2Jh") decodes to "cba" and returns
        // "abc"; input that is not valid Base64 makes Base64.decode throw IllegalArgumentException
        // to the caller.
        val decodedBytes = Base64.decode(input, Base64.NO_WRAP)
        val decodedString = String(decodedBytes, Charsets.UTF_8)
        val reversedString = StringBuilder(decodedString).reverse().toString()
        return reversedString
    }

    fun isIpAddress(string: String): Boolean {
        val find = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")
            .matcher(string).find()
        DebugLog.log("domainLog", "ip识别 -> $string  $find")
        return find
    }

    /**
     * Shared guard for requestToken; startUserStateCheck resets it to false before its checks
     * start.
     */
    @Volatile
    private var tokenRequestRunning = AtomicBoolean(false)

    /**
     * 请求免登录token
     */
    fun requestToken(): String? {
        // Fetching a device-bound token drops any signed-in account first: with a stored email,
        // clearLoginState removes token, email and password before the request is made.
        val deviceId = DeviceConfig.getInstance().deviceId
        val email = AccountConfig.getInstance().userEmail
        if (!email.isNullOrEmpty()) {
            clearLoginState()
        }
        val data = JSONObject()
        data.put("dev_id", deviceId)
        data.put("os", "android")
        data.put("name", Build.MANUFACTURER + " - " + Build.MODEL)
        // The guard is taken before buildAuthHeaders(true) below, because with no cached token
        // buildAuthHeaders calls back into requestToken. That nested call finds the flag set and
        // returns null, so it ends with an empty token instead of recursing. A concurrent caller
        // also gets null rather than waiting.
        if (tokenRequestRunning.getAndSet(true)) {
            return null
        }
        var token: String? = null
        try {
            // ignoreToken keeps the token and Authorization headers out of this request; the mask
            // header generated here is the key that encodePayload uses for the body.
            val header = buildAuthHeaders(true)
            val resp = DomainHttpClient.instance
                .postJson(
                    ApiEndpoints.instance.getTokenFreeUrl(),
                    header,
                    data.toString().encodePayload(header["mask"] ?: "")
                )
            if (resp.isSuccessful) {
                val result = parseResponse(resp.message)
                // parseResponse yields null for a body that is not JSON, and a missing result
                // object leaves token null, so nothing is stored and null is returned.
                token = result?.result?.getString("token");
                if (!token.isNullOrEmpty()) {
                    ProfileConfig.getInstance().setString("token", token);
                }
            }
        } finally {
            // Cleared on every path, so an answer without a token or a failed call does not block
            // every later request.
            tokenRequestRunning.set(false)
        }
        return token
    }

    @JvmField val lock = Object()

    /**
     * True while a domain selection or session refresh is in progress; refreshSession returns
     * early while it is set, and startUserStateCheck sets it before starting DomainSelector.
     */
    @Volatile
    var ipCheckRunning = AtomicBoolean(false)

    fun refreshSession() {
        ApiEndpoints.instance.isTestEnvironment()
        // getAndSet inside the monitor lets only one caller through; a second call while the flag
        // is true returns without starting anything.
        synchronized(ipCheckRunning) {
            if (ipCheckRunning.getAndSet(true)) {
                return
            }
        }
        // Starts a non-forced DomainCheckJob, which is skipped when the device has no active
        // network or a job is still running.
        refreshWhenConnected(false)
        // Without a network, or with a refresh still running, no new refresh clears the flag.
        if (refreshJob?.isActive != true) ipCheckRunning.set(false)
    }

    fun startUserStateCheck(action: (Int) -> Unit) {
        tokenRequestRunning.set(false)
        val stateCallback = UserStateCallback(action)
        // 检测是否存在已启用的 tun0 / ppp0 网卡
        var found = false
        try {
            // Only an interface that is up, has at least one address and is named exactly tun0 or
            // ppp0 counts; any error while listing interfaces is printed and leaves found false.
            val networkInterfaces: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
            if (networkInterfaces != null) {
                for (intf in Collections.list(networkInterfaces)) {
                    if (intf.isUp && intf.interfaceAddresses.size != 0 && ("tun0" == intf.name || "ppp0" == intf.name)) {
                        found = true
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val vpnConnected = found
        // The three coroutines start independently on GlobalScope, so the VPN report, domain
        // selection and purchase sync can finish in any order.
        GlobalScope.launch {
            VpnStateReport(vpnConnected, 1800L).run()
        }
        ApiEndpoints.instance.isTestEnvironment()
        // Set before DomainSelector starts so refreshSession calls made during the selection
        // return at once.
        ipCheckRunning.set(true)
        GlobalScope.launch {
            DomainSelector(1800L, StatisticFinishHandler(stateCallback)).select(this)
        }
        GlobalScope.launch {
            PurchaseStateSync().run()
        }
    }

    fun requestPaymentInfo(
        requestAll: Boolean = false,
        pages: String? = null,
        successCallback: ((String) -> (Unit))? = null
    ) {
        val uri =
            if (pages.isNullOrEmpty()) ApiEndpoints.instance.getThirdIpApi() + "json" else ApiEndpoints.instance.getThirdIpApi() + pages + "/json"
        // IpCallbackFallback receives the caller's callback and requestAll flag; requestIpInfo
        // differs only in its base URL and in using IpCallback.
        DomainHttpClient.instance
            .getSync(uri, buildRequestHeaders(null), IpCallbackFallback(successCallback, requestAll))
    }

    fun requestIpInfo(
        requestAll: Boolean = false,
        pages: String? = null,
        successCallback: ((String) -> (Unit))? = null
    ) {
        val uri =
            if (pages.isNullOrEmpty()) ApiEndpoints.instance.getIpInfoApi() + "json" else ApiEndpoints.instance.getIpInfoApi() + pages + "/json"
        DomainHttpClient.instance
            .getSync(uri, buildRequestHeaders(null), IpCallback(successCallback, requestAll))
    }

    fun queryIpLocation(
        requestAll: Boolean = false,
        pages: String? = null,
        successCallback: ((String) -> (Unit))? = null
    ) {
        // Unlike the two calls above, the lookup runs through CoroutineResultUtil.launchResult,
        // inside IpLocationFetch with the same arguments.
        CoroutineResultUtil.launchResult {
            IpLocationFetch(pages, successCallback, requestAll).invoke()
        }
    }

    /**
     * 用户信息保存
     */
    fun saveUserInfo(r: UserStatusInfo, password: String? = null) {

        // Fields are written into AccountConfig in this order; has_logined is set only after
        // email, password and expiry have been stored.
        UserStateHelper.updateUserType(r.type)

        val manager = AccountConfig.getInstance()
        // isEmailNull clears the stored email instead of keeping an earlier one.
        if (r.isEmailNull) {
            manager.setString("user_email", null)
        } else {
            manager.setString("user_email", r.email)
        }
        password?.let {
            // Stored reversed and Base64-encoded; verifyToken reads it back with decodeString to
            // sign in again.
            manager.setString("user_password", encodeCredential(it))
        }
        r.expiredInfo?.let {
            // Expiry and present days are written only when the reply carries expiredInfo;
            // otherwise the earlier values stay.
            manager.setLong("pro_expire_time", it.timeStamp)
            manager.setInt("present_days", it.presentDays)
        }
        manager.setBoolean("has_logined", true)
        manager.setVipLevel(r.vipLevel)
        // The device count is the number of entries in activeDeviceList.
        manager.setDeviceCount(r.activeDeviceList.size)
    }

    /**
     * 登录
     */
    fun loginWithCredentials(
        userName: String,
        pwd: String,
        action: (Boolean, Int, ResultData<UserStatusInfo>?, Boolean) -> (Unit)
    ) {
        // LoginRequestTask receives the launched coroutine's scope and calls action with its
        // results.
        GlobalScope.launch {
            LoginRequestTask(userName, pwd, action).run(this)
        }
    }

    /**
     * 更新会员状态
     */
    fun fetchUserInfo(checkCallback: ((ResultData<UserStatusInfo?>?, Boolean) -> (Unit))?) {
        val data = JSONObject()
        // A placeholder pair so the request body is a non-empty JSON object.
        data.put("whatever", "whatever")
        // Passed by reference, so FetchUserStatus works on the same flag object, which starts
        // false.
        val ipFailed = Ref.BooleanRef()
        ipFailed.element = false
        // Built on the caller's thread: with no cached token, buildAuthHeaders runs requestToken,
        // which makes a synchronous POST before the coroutine starts.
        val header = buildAuthHeaders()
        val mCallback = UserStatusCallback(checkCallback)

        GlobalScope.launch {
            FetchUserStatus(header, data, mCallback, ipFailed).run()
        }
    }

    /**
     * 更新会员状态
     */
    fun fetchUserStatus(action: (Int, UserStatusInfo?, Boolean) -> (Unit)) {
        doAsync {
            UserStatusRequest(action).invoke(this)
        }
    }

    fun handleUserStatus(
        reportFailed: Boolean,
        body: ResultData<UserStatusInfo>?,
        requestPost: (Int) -> (Unit)
    ) {
        // When the status report failed, local purchases are loaded and PurchaseStatusCallback
        // decides the value passed to requestPost.
        if (reportFailed) {
            loadPurchases(null, PurchaseStatusCallback(requestPost))
            return
        }
        if (body?.result == null) {
            requestPost(0)
            return
        }
        // Only charge, free and advance are handled; for any other type requestPost is not called.
        val type = body.result!!.type
        when (type) {
            "charge" -> {
                // resolveStatus with fromServer false can return 3 for a charge record, 2 for a
                // purchase record and 0 otherwise.
                requestPost(resolveStatus(body, false))
            }
            else -> {
                if (type == "free" || type == "advance") {
                    // A new PurchaseHelper is passed in, so loadPurchases uses it instead of
                    // creating its own, and PurchaseBindCallback gets the same helper together
                    // with the type.
                    val helper = PurchaseHelper(APP.context)
                    loadPurchases(helper, PurchaseBindCallback(body, requestPost, helper, type))
                }
            }
        }
    }

    fun resolveStatus(
        result: ResultData<UserStatusInfo>,
        fromServer: Boolean = false
    ): Int {
        var requestPost = 0
        // Example: lastInfo of type purchase with expiredTime 1700 while AccountConfig's
        // lastExpiredTime is 1600 sets expireTime to 1700 and returns 2; with lastExpiredTime 1700
        // it returns 0 and leaves expireTime alone.
        result.result?.lastInfo?.let { info ->
            if (info.expiredTime == AccountConfig.getInstance().lastExpiredTime) {
                return requestPost
            }
            // A charge record counts only when fromServer is false; with fromServer true it
            // returns 0 without touching expireTime. Null or unknown types also return 0.
            when (info.type ?: "") {
                "charge" -> {
                    if (!fromServer) {
                        expireTime = info.expiredTime
                        requestPost = 3
                    }
                }
                "purchase" -> {
                    requestPost = 2
                    expireTime = info.expiredTime
                }
            }
        }
        return requestPost
    }

    fun checkFreeUserState() {
        GlobalScope.launch {
            FreeUserStateCheck().run()
        }
    }

    fun updateFcmTopic() {
        AccountConfig.getInstance().isVipUser()
        val config = MainConfig.getInstance()
        val lastTopic = config.preferences.getString("fcm_topic_user_state", "")
        // The topic is the constant FreeUser, so once it has been saved this method returns at the
        // comparison below on every later call.
        val currentTopic = "FreeUser"
        if (currentTopic == lastTopic) {
            return
        }
        val updateFirebaseTopic = {
            if (!TextUtils.isEmpty(currentTopic)) {
                MainConfig.getInstance().preferences.edit()
                    .putString("fcm_topic_user_state", currentTopic).apply()
                FirebaseMessaging.getInstance().subscribeToTopic(currentTopic)
            }
        }
        if (!lastTopic.isNullOrEmpty()) {
            // An earlier, different topic is unsubscribed first; the new subscription runs in the
            // completion listener, which fires whether the unsubscribe succeeded or failed.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(lastTopic)
                .addOnCompleteListener {
                    updateFirebaseTopic()
                }
            return
        }
        updateFirebaseTopic()
    }

    /**
     * 检测国家码并更新本地的缓存
     */
    fun updateLocation(country: String?, pages: String?) {
        // A cached country code is never replaced here. Only when none is cached is one written,
        // from the argument or else the default locale's country; for example, a null country on a
        // device with a German locale stores "DE".
        if (ProfileConfig.getInstance().userCountryCode.isNullOrEmpty()) {
            val reSetCountry = if (country.isNullOrEmpty()) Locale.getDefault().country else country
            //为空就需要重新设置
            ProfileConfig.getInstance().setString("user_country_code", reSetCountry)

            if (userCountry.isEmpty()) {
                userCountry = reSetCountry
            }
        }
        // The IP code and admin_query_ip are updated on every call, even when a country code was
        // already cached; a null or empty country leaves userIpCode unchanged.
        setUserIpCode(country)
        pages?.let {
            ProfileConfig.getInstance().setString("admin_query_ip", it)
        }

        // Needs a non-empty country from this call and a known userCountry, so a first call with a
        // null country does not use up the one-time refresh.
        if (!initialized && !country.isNullOrEmpty() && userCountry.isNotEmpty()) {
            //初始化过了
            initialized = true
            AnalyticsManager.getInstance().firebaseReporter.refreshUserProperties()
        }

    }

    fun fetchPaymentConfig(successCallback: ((String) -> (Unit))?) {
        doAsync {
            // Runs PaymentJumpAction before reading jump_to_pay, so the callback sees the value as
            // it stands after that action; the callback runs on the background thread.
            PaymentJumpAction(1).invoke()
            successCallback?.invoke(ProfileConfig.getInstance().getString("jump_to_pay", "") ?: "")
        }
    }


    fun applyRemoteConfig(data: JSONObject) {
        // optString returns an empty string for a missing key, so an entry without a name matches
        // no branch and changes nothing.
        val key = data.optString("name") ?: ""
        val value = data.optString("value") ?: ""

        when (key) {
            "guide_button_text" -> {
                guideButtonText = value
            }
            "guide_sku" -> {
                DeviceConfig.getInstance().setString("guide_default_sku", value)
            }
            "ss_delay_report_rate" -> {
                // Example: "30_70" stores 30 as the free rate and 70 as the pro rate, while
                // "30_70_5" returns without storing. A part that is not an integer stores neither
                // value, because both are parsed before either write.
                if (value.isNotEmpty() && value.contains("_")) {
                    val ratios = value.split("_")
                    if (ratios.size != 2) {
                        return
                    }
                    try {
                        val freeReportRate = ratios[0].toInt()
                        val proReportRate = ratios[1].toInt()

                        MainConfig.getInstance()
                            .setInt(
                                "ss_delay_rate_free",
                                freeReportRate
                            )
                        MainConfig.getInstance()
                            .setInt(
                                "ss_delay_rate_pro",
                                proReportRate
                            )
                    } catch (e: Exception) {
                    }
                }

            }
            "speed_test_report_rate" -> {

                // Same pattern for each integer key below: an empty or non-numeric value leaves
                // the variable null and nothing is written, so the earlier setting stays.
                var speedConfig: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        speedConfig = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                speedConfig?.let {
                    MainConfig.getInstance()
                        .setInt(
                            "ss_delay_rate_speed",
                            it
                        )
                }

            }
            "connection_check_domains" -> {
                // The two domain lists are saved only when non-empty, and saveConfig persists
                // ConfigStore after each change.
                if (value.length > 0) {
                    val cloud = ConfigStore.instance
                    cloud.setString("proxy_test_domain", value)
                    cloud.saveConfig()
                }
            }
            "broken_check_domains" -> {
                if (value.length > 0) {
                    val cloud = ConfigStore.instance
                    cloud.setString("using_test_domain", value)
                    cloud.saveConfig()
                }
            }
            "admin_domains" -> {
                // Stored in the reversed Base64 form that decodeString undoes; getDomainList
                // decodes the saved multi-domain value and reads its ip array. An empty value is
                // still encoded and stored.
                val domain = encodeCredential(value)
                MainConfig.getInstance().setString("multi_domains", domain)
            }
            "ad_times_limit" -> {
                if (value.length > 0) {
                    MainConfig.getInstance().setString(
                        "ad_times_limit", value
                    )
                }
            }
            "incentive_enable" -> {
                // Only the exact lowercase string true enables it; any other value, including an
                // empty one, stores false.
                MainConfig.getInstance().setBoolean(
                    "incentive_enable", "true" == value
                )
            }
            "incentive_time_range" -> {
                MainConfig.getInstance()
                    .setString(
                        "video_ad_reward_range",
                        value
                    )
            }
            "incentive_present_time" -> {
                var presentTime: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        presentTime = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                presentTime?.let {
                    MainConfig.getInstance().setInt(
                        "incentive_web_present",
                        it
                    )
                }

            }
            "incentive_times_per_day" -> {
                var incentiveTimes: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        incentiveTimes = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                incentiveTimes?.let {
                    val config = ConfigStore.instance
                    config.setInt("rct", it)
                    config.saveConfig()
                }

            }
            "incentive_days_enable" -> {
                var incentiveDays: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        incentiveDays = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                incentiveDays?.let {
                    MainConfig.getInstance().setInt(
                        "inc_mode_num",
                        it
                    )
                }

            }
            "incentive_low_left_time" -> {
                var lowTimes: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        lowTimes = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                lowTimes?.let {
                    val config = ConfigStore.instance
                    config.setInt("rttt", it)
                    config.saveConfig()
                }

            }
            "incentive_channel" -> {
                MainConfig.getInstance().setString(
                    "incentive_channel", value
                )
            }
            "wait_load_ad_time" -> {
                var adTime: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        adTime = value.toInt()
                    } catch (e: Exception) {
                    }
                }

                adTime?.let {
                    MainConfig.getInstance().setInt(
                        "wait_connect_ad_time",
                        it
                    )
                }

            }
            "conn_ss_timeout_sec" -> {
                if (value.length > 0) {
                    MainConfig.getInstance().setString(
                        "test_delay_time",
                        value
                    )
                }
            }
            "report_admin_ret" -> {
                // Parsed as a float and written directly to MainConfig's preferences under
                // upload_admin_failed.
                var check: Float? = null
                if (value.isNotEmpty()) {
                    try {
                        check = value.toFloat()
                    } catch (e: Exception) {
                    }
                }
                check?.let {
                    MainConfig.getInstance().preferences.edit()
                        .putFloat("upload_admin_failed", it).apply()
                }
            }
            "conn_ss_pass_rate" -> {

                var passRate: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        passRate = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                passRate?.let {
                    ProfileConfig.getInstance().setInt("connect_bias", it)
                }

            }
            "ss_random_num" -> {
                var num: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        num = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                num?.let {
                    ProfileConfig.getInstance().setInt("auth_access_upper", it)
                }

            }
            "result_recommend" -> {
                var recommend: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        recommend = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                recommend?.let {
                    MainConfig.getInstance().setInt(
                        "result_recommend_type",
                        it
                    )
                }
            }
            "force_switch_app" -> {
                MainConfig.getInstance().setString(
                    "force_lead_app", value
                )
            }
            "force_connect_rate" -> {
                var forceConnectRate: Int? = null
                if (value.isNotEmpty()) {
                    try {
                        forceConnectRate = value.toInt()
                    } catch (e: Exception) {
                    }
                }
                forceConnectRate?.let {
                    MainConfig.getInstance().setInt(
                        "force_connect_rate",
                        it
                    )
                }
            }
            "disconnect_time" -> {
                // Stored only when the value contains a hyphen.
                if (value.length > 0 && value.contains("-")) {
                    MainConfig.getInstance().setString(
                        "auto_disconnect",
                        value
                    )
                }
            }
            "latencytest_type" -> {
                // Case-insensitive prefix test: "TCP" or "tcp_ping" stores false, and any other
                // value, including an empty one, stores true.
                if (value.startsWith("tcp", true)) {
                    MainConfig.getInstance().setBoolean(
                        "test_method",
                        false
                    )
                } else {
                    MainConfig.getInstance().setBoolean(
                        "test_method",
                        true
                    )
                }
            }
            "latency_test_config" -> {
                // Needs exactly three underscore-separated parts, e.g. "1_2_3"; "1_2" or "1_2_3_4"
                // is ignored.
                if (value.contains("_") && value.split("_").size == 3) {
                    MainConfig.getInstance().setString(
                        "speed_ratio_param",
                        value
                    )
                }
            }
        }

    }

    fun fetchConnectOptions(
        connectSInfo: ServerState,
        appCountryCodeList: JSONArray? = null,
        connected: Boolean = false,
        action: (List<ConnectInfo.OptionInfo>?, Boolean, Int, String) -> Unit
    ) {
        doAsync {
            ConnectRequest(connectSInfo, appCountryCodeList, connected, action).invoke(this)
        }
    }

    fun fetchOptionsFromArray(
        options: JSONArray? = null,
        action: (List<ConnectInfo.OptionInfo>?, Boolean, Int, String) -> Unit
    ) {
        doAsync {
            // Same callback shape as fetchConnectOptions, but the options come from the given
            // array through ConnectInfoFetch.
            ConnectInfoFetch(options, action).invoke(this)
        }
    }

    /**
     * 检查app的版本
     */
    fun checkUpgrade(action: (Boolean, Boolean, UpgradeInfo?) -> Unit) {
        doAsync {
            UpgradeCheckTask(action).invoke(this)
        }
    }


    /**
     * app检查公告
     */
    fun fetchAnnouncement(action: ((AnnouncementInfo?) -> Unit)?) {
        doAsync {
            FetchAnnouncement(action).invoke(this)
        }
    }

    /**
     * 注册
     */
    fun registerWithEmail(
        email: String,
        pwd: String, action: (Boolean, Int, String) -> Unit
    ) {
        doAsync {
            // Forwards to LoginRequest with the email and password, dropping LoginRequest's third
            // callback value and passing an empty string in its place.
            LoginRequest(email, pwd) { ok, code, _ -> action(ok, code, "") }.invoke(this)
        }
    }

    fun verifyPurchase(purchase: PurchaseRecord, action: (Boolean, Int) -> Unit) {
        // verifyPurchase and restorePurchase run their tasks on GlobalScope, while uploadPurchase
        // below runs on an anko thread and is the only one of the three that accepts a null
        // callback.
        GlobalScope.launch {
            ReceiptVerifyTask(purchase, action).run()
        }
    }

    fun restorePurchase(purchase: PurchaseRecord, action: (Boolean, Int, UserStatusInfo?) -> Unit) {
        GlobalScope.launch {
            ReceiptSubmitter(purchase, action).submit(this)
        }
    }

    fun uploadPurchase(purchase: PurchaseRecord, action: ((Boolean, Int) -> Unit)?) {
        doAsync {
            PurchaseUploadTask(purchase, action).invoke(this)
        }
    }

    /** Runs the task on a thread of its own. */
    fun submit(task: Runnable) {
        Thread(task).start()
    }

    /** Downloads the server list and keeps it as the cached config file. */
    fun refreshServerList() {
        // A failed call or a reply without a result object leaves the existing file untouched;
        // only the result object is written, not the code and msg around it.
        val result = DomainHttpClient.instance.getSync(ApiEndpoints.instance.serverListV4Url, buildRequestHeaders())
        val list = if (result.isSuccessful) parseResponse(result.message)?.result else null
        if (list != null) {
            // written whole, then renamed: the server list screen may read it meanwhile
            val file = java.io.File(ApiEndpoints.instance.configPath)
            java.io.File.createTempFile("config", null, file.parentFile).apply { writeText(list.toString()) }.renameTo(file)
        }
    }

    fun scheduleCheck(delayMillis: Long = 1000L, callback: ((Boolean) -> Unit)? = null) {
        GlobalScope.launch {
            ScheduledCheckTask(delayMillis, callback).run()
        }
    }

    fun parseResponse(json: String?): ResultInfo? {
        return try {
            // A null json becomes an empty string, which JSONObject rejects, so null input and
            // non-JSON input both return null. Missing fields give code 0, an empty msg and a null
            // result.
            val root = JSONObject(json ?: "")
            ResultInfo(
                root.optInt("code"),
                root.optString("msg"),
                root.optJSONObject("result")
            )
        } catch (ex: Exception) {
            null
        }
    }

    fun parseArrayResponse(json: String?): ResultArrayInfo? {
        return try {
            // Same rules as parseResponse, but result must be a JSON array; an object in that
            // place gives a null result.
            val root = JSONObject(json ?: "")
            ResultArrayInfo(
                root.optInt("code"),
                root.optString("msg"),
                root.optJSONArray("result")
            )
        } catch (ex: Exception) {
            null
        }
    }

    // 先取缓存的域名，没有则从内置资源解码
    fun getDomainList(): ArrayList<String> {
        val list = ArrayList<String>()
        // An empty or missing cache falls back to the resource list; a cached value is never mixed
        // with it.
        val saved = MainConfig.getInstance().multiDomains
        if (saved.isNullOrEmpty()) {
            list.clear()
            val string = APP.context.getString(R.string.init_domains)
            val bytes = if (TextUtils.isEmpty(string)) null else Base64.decode(string, Base64.NO_WRAP)
            var domains: ArrayList<String>? = null
            // Example of the steps below: decoded text "1234b;a5678" loses four characters at each
            // end to become "b;a", reverses to "a;b" and splits into [a, b]. Text shorter than ten
            // characters is skipped.
            if (bytes != null && bytes.isNotEmpty()) {
                val text: String? = try {
                    String(bytes, Charsets.UTF_8)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    null
                }
                // 去掉首尾各4个字符后反转，再按分号拆分
                if (text != null && text.length >= 10) {
                    val trimmed = text.substring(4, text.length - 4)
                    val parts = Pattern.compile(";").split(StringBuilder(trimmed).reverse().toString())
                    if (parts.isNotEmpty()) {
                        domains = ArrayList(Arrays.asList(*parts))
                    }
                }
            }
            list.addAll(domains!!)
        } else {
            var array: JSONArray? = null
            try {
                // decodeString undoes the reversed Base64 form before parsing; any decode or parse
                // error is caught and leaves the list empty.
                array = JSONObject(decodeString(saved)).optJSONArray("ip")
            } catch (e: Exception) {
            }
            if (array != null) {
                for (i in 0 until array.length()) {
                    // Entries that are not strings are skipped rather than converted.
                    val item = array.get(i) as? String
                    if (item != null) {
                        list.add(item)
                    }
                }
            }
        }
        return list
    }

    fun buildRequestHeaders(params: HashMap<String, String>? = null): HashMap<String, String> {

        // Caller params are copied into a fresh map, so the caller's map is never changed; they
        // are applied last in buildHeaders and win over the common headers.
        val hashMap = hashMapOf<String, String>()
        params?.let { hashMap.putAll(it) }

        return buildHeaders(hashMap)
    }

    fun buildAuthHeaders(
        ignoreToken: Boolean = false,
        params: HashMap<String, String>? = null
    ): HashMap<String, String> {
        val auth = hashMapOf<String, String>()
        // With no cached token this makes a synchronous requestToken call; if that gives null, the
        // token becomes empty.
        var token = ProfileConfig.getInstance().token
        if (token.isNullOrEmpty()) {
            val ok = requestToken()
            token = if (ok == null) "" else ok
        }

        if (!ignoreToken) {
            auth["token"] = token
            auth["Authorization"] = "Bearer $token"
        }
        auth["Content-Type"] = "application/json"
        // A new random mask on each call; encodePayload keys the body on it, so the body must be
        // encoded with the mask from the same header map that is sent.
        val mask = UUID.randomUUID().toString()
        auth["mask"] = mask
        params?.let { auth.putAll(it) }

        // params are put after the auth entries and the whole map overrides in buildHeaders, so a
        // caller can replace mask or Content-Type.
        return buildHeaders(auth)
    }

    private fun buildHeaders(headers: HashMap<String, String>?): HashMap<String, String> {
        val ipHead = hashMapOf<String, String>()

        // Order matters: common headers first, then computed values, then the caller's map, and
        // each later put replaces an earlier key.
        ipHead.putAll(commonHeaders)
        val vipLevel = AccountConfig.getInstance().vipLevel
        ipHead["vip-level"] = vipLevel

        val countryCode = if (userCountry.isEmpty()) {
            Locale.getDefault().country
        } else {
            userCountry
        }

        ipHead["Country"] = countryCode
        val ipState: String = if (userIpCode.isEmpty()) {
            // A fresh random six-character value on each request while no IP code is known: the
            // first six characters of a random UUID.
            UUID.randomUUID().toString().substring(0, 6)
        } else {
            userIpCode
        }
        ipHead["IP-Country"] = ipState
        val language = DeviceConfig.getInstance().language
        // Only the exact code zh is widened to zh-TW; a null language becomes en.
        val languageResult = if ("zh" == language) "zh-TW" else language
        ipHead["Accept-Language"] = languageResult ?: "en"
        headers?.let { ipHead.putAll(it) }
        return ipHead
    }

    // 以 mask 第5位之后的内容为密钥处理请求参数
    fun encodePayload(text: String, mask: String): String = text.encodePayload(mask)

    @JvmName("encodePayloadOf")
    private fun String.encodePayload(mask: String): String {
        // Masks under six characters leave the text unchanged, for instance when a header map
        // carries no mask. For a 36-character UUID mask, substring(5) keeps the last 31 characters
        // as the key.
        if (mask.length < 6) {
            return this
        }
        val key = mask.substring(5)
        val bytes = this.toByteArray(Charsets.UTF_8)
        // The XorCodec output bytes are read back as UTF-8, so the result is a string form of
        // those bytes rather than the raw bytes.
        return String(XorCodec.encode(key, bytes), Charsets.UTF_8)
    }

    /**
     * Runs once on first access to the object, after the property initializers above it, so
     * commonHeaders and deviceId already exist here. APP.context and the config singletons must be
     * usable at that point.
     */
    init {

        commonHeaders["app-ver"] = APP.app.getVersionName()
        val packageName = APP.context.packageName

        commonHeaders["package"] = packageName
        commonHeaders["os"] = ApiEndpoints.instance.apiNickname

        commonHeaders["device"] = deviceId
        val countryCode = ProfileConfig.getInstance().userCountryCode
        if (!countryCode.isNullOrEmpty()) {
            userCountry = countryCode
        }

    }

    fun refreshWhenConnected(force: Boolean) {
        // A network that is connected or still connecting counts as online; with none, nothing
        // starts.
        val connectivity = DarkmagicApplication.getAppContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetworkInfo = connectivity.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
            return
        }
        // A finished or cancelled job is replaced, but an unfinished one blocks a new start, so
        // the force flag of a later call is dropped while a job runs.
        if (refreshJob != null) {
            if (refreshJob?.isCompleted == false) {
                return
            }
        }
        refreshJob = GlobalScope.launch {
            DomainCheckJob(force).run()
        }
    }

    private fun startBackgroundTask() {
        // Hands PaymentJumpAction.jumpToPayment to CoroutineResultUtil.launchResult as the block
        // to run.
        CoroutineResultUtil.launchResult(block = PaymentJumpAction.jumpToPayment)
    }

    fun clearLoginState() {
        // Removes the token first, then resets the account to a signed-out free user with no
        // email, password or VIP level.
        ProfileConfig.getInstance().setString("token", null)

        UserStateHelper.updateUserType("free")
        val account = AccountConfig.getInstance()
        account.setBoolean("has_logined", false)
        account.setString("user_email", null)
        account.setString("user_password", null)
        account.setString("vip_level", "free")
    }

    fun checkResponseCode(code: Int?) {
        // Only code 10013 has an effect: the stored login is cleared and the relogin event is
        // posted on EventBus; null and any other code do nothing.
        if (code != null && code == 10013) {
            clearLoginState()
            EventBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
        }
    }

    /**
     * 验证token
     */
    fun verifyToken(token: String, tokenRequestCallback: ((Boolean) -> Unit)?) {
        val data = JSONObject()
        data.put("token", token)

        var newToken: String? = null
        // The current token goes in the headers, while the body carries the token being checked.
        val header = buildAuthHeaders()

        val resp = DomainHttpClient.instance
            .postJson(
                ApiEndpoints.instance.getRefreshTokenUrl(), header, data.toString()
                    .encodePayload(header["mask"] ?: "")
            )
        if (resp.isSuccessful) {
            val body = parseResponse(resp.message)

            // With a saved email and password, the stored state is cleared and the app signs in
            // again, and the callback gets the login result; without them the callback gets true
            // at once.
            if (body != null && body.code == 10013) {

                //当前缓存的token不可用
                val password = decodeString(
                    AccountConfig.getInstance().getString("user_password", null)
                )
                val mail = AccountConfig.getInstance().userEmail
                if (!mail.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    val onRelogin: (Boolean) -> Unit = { result ->
                        tokenRequestCallback?.invoke(result)
                    }
                    clearLoginState()
                    loginWithCredentials(mail, password) { ok, _, _, _ -> onRelogin(ok) }
                    return
                }
                tokenRequestCallback?.invoke(true)
                return
            }

            if (body != null) {
                newToken = body.result?.getString("token")
            }

            if (newToken.isNullOrEmpty()) {
                tokenRequestCallback?.invoke(false)
                return
            }
            ProfileConfig.getInstance()
                .setString("token", newToken)
        } else if (resp.code == 401) {
            // A 401 status clears the login and posts the relogin event, the same as
            // checkResponseCode does for 10013.
            clearLoginState()
            EventBus.instance.post("com.darkmagic.android.framework.message.event.ACTION_tip_relogin")
        }
        tokenRequestCallback?.invoke(false)
    }

    fun setUserIpCode(ip: String?) {
        if (ip.isNullOrEmpty()) {
            return
        }
        // Writes to ProfileConfig only when the value changes, but always keeps the new value in
        // memory; null or empty input leaves both as they are.
        if (ip != userIpCode) {
            ProfileConfig.getInstance().setString("user_ip_code", ip)
        }
        userIpCode = ip
    }

    private fun queryPurchasesSync(
        purchaseList: ArrayList<PurchaseRecord>,
        mConsumeFinishCallback: (HashMap<String, PurchaseResult>?) -> Unit
    ) {
        if (purchaseList.isEmpty()) {
            mConsumeFinishCallback(null)
        }
        CoroutineResultUtil.launchResult {
            PurchaseQuery(purchaseList, mConsumeFinishCallback).run()
        }
    }

    fun loadPurchases(
        helper: PurchaseHelper? = null, action: (ArrayList<PurchaseRecord>) -> Unit
    ) {
        // True only when the caller passed no helper; PurchaseCallback receives this flag together
        // with the helper in use.
        val isNewHelper = helper == null
        var currentHelper = helper

        currentHelper = currentHelper ?: PurchaseHelper(APP.context)

        currentHelper.initialize(
            PurchaseCallback(
                action,
                isNewHelper,
                currentHelper
            )
        )

    }


    /**
     * Read-only view of expireTime, which resolveStatus updates.
     */
    val lastExpireTime: Long
        get() = expireTime
}
