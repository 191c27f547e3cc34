package app.account2

import android.net.ConnectivityManager
import android.os.Looper
import app.account.purchase.PurchaseRecord
import app.config2.ProfileConfig
import app.config2.ServerState
import app.config3.MainConfig
import app.delegate.ApiEndpoints
import app.location.ads.ServerListParser
import app.receiver.EventBus
import app.support.device.ResultParameterizedType
import backend.BackendServer
import backend.StandIn
import com.google.gson.Gson
import com.proxy.flash.vpn.connect.api.entity.AuthInfo
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.api.entity.ResultData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The backend jobs, each through DomainUtils as the app calls it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {
    /**
     * Set in pointAtStandIn. The feedback test reads its dir to find what the server stored.
     */
    private lateinit var server: BackendServer
    /**
     * The host:port that pointAtStandIn and restoreHost set, and that the start check must return
     * to.
     */
    private val standIn = "127.0.0.1:${BackendServer.PORT}"

    @Before
    fun pointAtStandIn() {
        server = StandIn.start()
        ApiEndpoints.instance.setHost(standIn)
    }

    /**
     * Undoes any move to the unanswering address, since the host set on ApiEndpoints.instance
     * stays in place for later tests.
     */
    @After
    fun restoreHost() = ApiEndpoints.instance.setHost(standIn)

    /** Waits for a callback that the app hands to the main thread. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // A private sentinel, not null, marks "no answer yet", because callbacks such as
        // fetchAnnouncement can answer null.
        var answer: Any? = NONE
        start { answer = it }
        val end = System.currentTimeMillis() + 20_000
        // Each pass runs what was posted to the main looper, then sleeps so background threads can
        // progress. The wait ends after 20 s.
        while (answer === NONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Past the deadline the test fails with "no answer" instead of returning the sentinel.
        assertNotEquals("no answer", NONE, answer)
        @Suppress("UNCHECKED_CAST")
        return answer as T
    }

    /** Waits for what a background thread of the app stores. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s without idling the main looper, so it suits only values
        // stored off the main thread.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        // The condition is checked once more so the assertion sees its final state.
        assertTrue(condition())
    }

    @Test
    fun deviceTokenIsRequestedAndStored() {
        // requestToken answers on the calling thread, so no await is needed.
        val token = DomainUtils.requestToken()
        assertFalse(token.isNullOrEmpty())
        assertEquals(token, ProfileConfig.getInstance().token)
    }

    @Test
    fun startCheckChoosesTheAnsweringDomainThenGetsTokenSettingsAndStatus() {
        // The host starts at an address where nothing answers and the token is cleared. The check
        // must therefore find the answering domain, then fetch a new token and the settings.
        ApiEndpoints.instance.setHost("127.0.0.1:1")
        ProfileConfig.getInstance().setString("token", null)
        val tip = await<Int> { done -> DomainUtils.startUserStateCheck { done(it) } }
        assertEquals(0, tip)
        // The server's host must become both the current host and the remembered last available
        // domain.
        assertEquals(standIn, ApiEndpoints.host)
        assertEquals(standIn, MainConfig.getInstance().getLastAvailableDomain())
        assertFalse(ProfileConfig.getInstance().token.isNullOrEmpty())
        // This is the MainConfig of app.config2, not the imported app.config3 one that holds the
        // last domain.
        assertEquals("120-240", app.config2.MainConfig.getInstance().getString("auto_disconnect", null))
    }

    @Test
    fun startCheckOfAReturningUserVerifiesItsTokenThenHandlesItsStatusAndLoadsTheSettings() {
        // a returning user keeps the token it has (a new one could meet an earlier test's start
        // check that is still verifying, and storing, the one it read)
        if (ProfileConfig.getInstance().token.isNullOrEmpty()) DomainUtils.requestToken()
        val token = ProfileConfig.getInstance().token
        // Set to an empty list first, so the wait below can pass only once the settings have
        // overwritten it.
        app.config.ConfigStore.instance.setString("proxy_test_domain", "[]").saveConfig()
        val tip = await<Int> { done -> DomainUtils.startUserStateCheck { done(it) } }
        assertEquals(0, tip)
        // The verified token is kept, not replaced.
        assertEquals(token, ProfileConfig.getInstance().token)
        // the server test's check address comes from the settings on this path too
        waitFor { app.config.ConfigStore.instance.getString("proxy_test_domain", null) == "[\"https://$standIn/ipinfo/json\"]" }
    }

    @Test
    fun registerThenLoginStoresTheAccountAndWrongPasswordIsRefused() {
        // nanoTime keeps the address unique, so no account already on the server turns the first
        // register into a duplicate.
        val email = "user${System.nanoTime()}@mail.test"
        assertEquals(Pair(true, 0), await<Pair<Boolean, Int>> { done ->
            DomainUtils.registerWithEmail(email, "secret1") { ok, code, _ -> done(Pair(ok, code)) }
        })
        // A second register of the same address answers 10002, whatever the password.
        assertEquals(10002, await<Int> { done -> DomainUtils.registerWithEmail(email, "other") { _, code, _ -> done(code) } })
        // A wrong password answers false with 10003.
        assertEquals(Pair(false, 10003), await<Pair<Boolean, Int>> { done ->
            DomainUtils.loginWithCredentials(email, "wrong") { ok, code, _, _ -> done(Pair(ok, code)) }
        })
        val info = await<LoginAnswer> { done ->
            DomainUtils.loginWithCredentials(email, "secret1") { ok, _, data, _ -> done(LoginAnswer(ok, data?.result?.email)) }
        }
        assertEquals(LoginAnswer(true, email), info)
        // The login also stores the account's email in app.account.MainConfig.
        assertEquals(email, app.account.MainConfig.getInstance().userEmail)
    }

    @Test
    fun expiredTokenLogsInAgainWithTheStoredAccount() {
        val email = "again${System.nanoTime()}@mail.test"
        await<Boolean> { done -> DomainUtils.registerWithEmail(email, "secret2") { ok, _, _ -> done(ok) } }
        await<Boolean> { done -> DomainUtils.loginWithCredentials(email, "secret2") { ok, _, _, _ -> done(ok) } }
        // verifyToken runs on its own thread so await can keep idling the main looper meanwhile.
        // The expired token must be replaced through a login with the stored account.
        assertTrue(await<Boolean> { done -> Thread { DomainUtils.verifyToken("expired") { done(it) } }.start() })
        assertNotEquals("expired", ProfileConfig.getInstance().token)
        assertEquals(email, app.account.MainConfig.getInstance().userEmail)
    }

    @Test
    fun statusWithAnUnknownTokenLogsOutAndAsksForLogin() {
        // An unknown token must make the status call answer 10013, ask for login once through the
        // relogin event, and clear the stored token.
        ProfileConfig.getInstance().setString("token", "unknown")
        val asked = ArrayList<String>()
        EventBus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin") { _, intent -> asked.add(intent.action!!) }
        assertEquals(10013, await<Int> { done -> DomainUtils.fetchUserStatus { code, _, _ -> done(code) } })
        // The event reaches its receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, asked.size)
        assertNull(ProfileConfig.getInstance().token)
    }

    @Test
    fun userStatusOfADeviceIsFree() {
        // A fresh device token makes the answer the status of this device alone.
        DomainUtils.requestToken()
        val info = await<com.proxy.flash.vpn.connect.api.entity.UserStatusInfo?> { done ->
            DomainUtils.fetchUserStatus { code, info, _ -> assertEquals(0, code); done(info) }
        }
        assertEquals("free", info?.type)
        // The single active device must carry this device's id.
        assertEquals(MainConfig.getInstance().deviceId, info?.activeDeviceList?.single()?.devID)
    }

    @Test
    fun connectInfoComesForTheChosenCityAndSmartFallsBackToItsCache() {
        val city = ServerState().apply { label = "jp-tyo" }
        // A chosen city answers with its own option only.
        val chosen = await<List<Any>?> { done -> DomainUtils.fetchConnectOptions(city) { list, _, _, _ -> done(list) } }
        assertEquals(listOf("127.0.0.4"), chosen!!.map { (it as com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo).ip })
        // A null blocked list makes a smart request. Its four options are also cached for the call
        // below.
        val smart = await<Int> { done -> DomainUtils.fetchOptionsFromArray(null) { list, _, _, _ -> done(list!!.size) } }
        assertEquals(4, smart)
        // With the backend unreachable, the smart request still answers success with the same four
        // options, taken from the cache.
        ApiEndpoints.instance.setHost("127.0.0.1:1")
        val cached = await<Pair<Boolean, Int>> { done ->
            DomainUtils.fetchOptionsFromArray(null) { list, ok, _, _ -> done(Pair(ok, list?.size ?: 0)) }
        }
        assertEquals(Pair(true, 4), cached)
    }

    @Test
    fun smartConnectWithEveryServerBlockedFailsWithoutTheCache() {
        // Every address of the smart answer is blocked, so the call must fail with 10070 instead
        // of falling back to a cached list.
        val blocked = org.json.JSONArray(listOf("127.0.0.2", "127.0.0.3", "127.0.0.6", "127.0.0.7"))
        val answer = await<Pair<Boolean, Int>> { done ->
            DomainUtils.fetchOptionsFromArray(blocked) { _, ok, code, _ -> done(Pair(ok, code)) }
        }
        assertEquals(Pair(false, 10070), answer)
    }

    @Test
    fun serverListIsDownloadedAndParsed() {
        // refreshServerList writes the file before it returns, so the file is read straight after.
        DomainUtils.refreshServerList()
        val text = File(ApiEndpoints.instance.configPath).readText()
        val free = ServerListParser.INSTANCE.parseCountries("free", text, false, false)
        // The free countries come back in the file's order.
        assertEquals(listOf("US", "DE", "GB"), free.map { it.countryCode })
    }

    @Test
    fun marqueeAnnouncementAndUpgradeAnswerThisVersion() {
        // The config text must mention users, and the announcement must carry its title. The
        // upgrade answer must not be the newest and must list only version 2.0.0.
        assertTrue(await<String> { done -> DomainUtils.fetchConfig { done(it) } }.contains("users"))
        val note = await<com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo?> { done -> DomainUtils.fetchAnnouncement { done(it) } }
        assertEquals("Version 2.0.0", note?.title)
        val upgrade = await<com.proxy.flash.vpn.connect.api.entity.UpgradeInfo?> { done ->
            DomainUtils.checkUpgrade { answered, _, info -> assertTrue(answered); done(info) }
        }
        assertFalse(upgrade!!.newest)
        assertEquals(listOf("2.0.0"), upgrade.contents.map { it.ver })
    }

    @Test
    fun theStartCheckFetchesTheAdConfig() {
        val ads = app.ad.config2.AdAnalytics.getInstance()
        // Both values are cleared first, so the waits can pass only on what this start check
        // stores.
        ads.setString("ad_config", null)
        ads.setString("ad_tag", null)
        await<Int> { done -> DomainUtils.startUserStateCheck { done(it) } }
        // The ad config arrives separately from the start check's answer, so it is polled with
        // waitFor.
        waitFor { ads.getString("ad_config", null)?.contains("\"adId\":\"stand-in-result-native\"") == true }
        // the answer's tag is kept apart from the config, to be sent back with the next request
        waitFor { ads.getString("ad_tag", null)?.matches(Regex("-?[0-9a-f]+")) == true }
    }

    @Test
    fun aSessionRefreshWithoutANetworkLeavesTheNextOneFree() {
        // Any check still running from an earlier call must end first; otherwise the flag could be
        // set by something other than this refresh.
        waitFor { !DomainUtils.ipCheckRunning.get() }
        // Robolectric's shadow reports no active network from here on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        DomainUtils.refreshSession()
        // Without a network, refreshSession must return with the flag clear, leaving the next
        // refresh free to run.
        assertFalse(DomainUtils.ipCheckRunning.get())
    }

    @Test
    fun connectAnswerEntriesWithoutANameKeepTheirDefaultsAndCanBeStored() {
        // The answer's only entry lacks the city, country and ticket fields.
        // ResultParameterizedType gives Gson the full ResultData<ConnectInfo> type.
        val answer = Gson().fromJson<ResultData<ConnectInfo>>(
            """{"code":0,"result":{"ip_info":[{"ip":"127.0.0.9","accounts":[{"port":18388}]}]}}""",
            ResultParameterizedType(ConnectInfo::class.java))
        val option = answer.result!!.optionList.single()
        // The absent fields read as empty strings, not null.
        assertEquals(listOf("", "", ""), listOf(option.cityName, option.countryName, option.queues.single().ticket))
        // Storing such an entry works, and it reads back through AuthInfo.auth.
        AuthInfo.store(AuthInfo().apply { optionInfo = option })
        assertEquals("127.0.0.9", AuthInfo.auth?.optionInfo?.ip)
    }

    @Test
    fun ipLookupsAnswerTheCallersAddressAndStoreItsCountry() {
        // With no address given, the lookup asks about the caller, whom the server sees as
        // 127.0.0.1.
        assertTrue(await<String> { done -> DomainUtils.requestIpInfo(false, null) { done(it) } }.contains("127.0.0.1"))
        assertTrue(await<String> { done -> DomainUtils.requestPaymentInfo(false, "127.0.0.3") { done(it) } }.contains("\"loc\":\"50.11,8.68\""))
        // The payment lookup also stores that address's country code.
        assertEquals("DE", DomainUtils.userIpCode)
        assertTrue(await<String> { done -> DomainUtils.queryIpLocation(false, "127.0.0.2") { done(it) } }.isNotEmpty())
        // The queried address is stored off the main thread, so it is polled.
        waitFor { ProfileConfig.getInstance().getString("admin_query_ip", null) == "127.0.0.2" }
    }

    @Test
    fun feedbackAndReportsReachTheBackend() {
        // A token is requested first so the upload goes out with one.
        DomainUtils.requestToken()
        val image = File.createTempFile("feedback", ".png").apply { writeText("image bytes") }
        val form = hashMapOf("feedback_email" to "me@mail.test", "feedback_content" to "It works")
        // The image goes as a file part named named0, next to the two form fields.
        val result = await<app.network.NetResult> { done -> GzipCacheFile.instance.uploadLogs(form, hashMapOf("named0" to image)) { done(it) } }
        assertTrue(result.isSuccessful)
        // The server keeps each upload part as its own file in the feedback folder under its dir.
        val stored = File(server.dir, "feedback").listFiles()!!.map { it.readText() }
        assertTrue(stored.any { it.contains("It works") && it.contains("me@mail.test") })
        assertTrue(stored.contains("image bytes"))
        GzipCacheFile.instance.reportConnResult(true)
        // A report file whose name ends in ss_use must appear for the connection result.
        waitFor { File(server.dir, "reports").list()?.any { it.endsWith("ss_use") } == true }
    }

    @Test
    fun purchaseReceiptsAreNotVerifiedWithoutGooglePlay() {
        val record = PurchaseRecord("subs", "{\"orderId\":\"o1\",\"productId\":\"vip_month\",\"purchaseToken\":\"t\"}", "")
        // Both verify and restore answer 10084, and verify also answers false, since no Google
        // Play is at hand.
        assertEquals(Pair(false, 10084), await<Pair<Boolean, Int>> { done -> DomainUtils.verifyPurchase(record) { ok, code -> done(Pair(ok, code)) } })
        assertEquals(10084, await<Int> { done -> DomainUtils.restorePurchase(record) { _, code, _ -> done(code) } })
    }

    @Test
    fun unreachableBackendGivesTheNoAnswerCode() {
        // A token is requested first, so the -3 can come only from the unreachable host.
        DomainUtils.requestToken()
        ApiEndpoints.instance.setHost("127.0.0.1:1")
        assertEquals(-3, await<Int> { done -> DomainUtils.fetchUserStatus { code, _, _ -> done(code) } })
    }

    private companion object {
        /**
         * await compares against this by identity, so no answer a callback gives can equal it.
         */
        val NONE = Any()
    }
}

/**
 * A data class, so one assertion compares both the login's success flag and its email by value.
 */
data class LoginAnswer(val ok: Boolean, val email: String?)
