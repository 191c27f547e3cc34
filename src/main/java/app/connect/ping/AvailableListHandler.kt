/*
 * Takes the reachable server options and their measured delays, builds one ProfileData for each
 * connection entry of each option, and runs a PingSession over them on a GlobalScope coroutine.
 * The handler passed to PingSession stores the chosen server's ping delay, applies a connect_bias
 * draw and reports the pair and status code to callback. That handler and the early exits may run
 * off the main thread, so each call to callback is made directly on the main looper or posted to
 * it. GzipCacheFile.counters and ProfileConfig record how many pairs entered testing and how the
 * choice was made.
 */
package app.connect.ping


import unnamed.DisconnectTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.account.MainConfig as AccountConfig
import app.account2.GzipCacheFile
import app.delegate.ApiEndpoints
import app.config.ProfileData
import app.config2.ProfileConfig
import app.config2.MainConfig
import app.util.CoroutineResultUtil
import unnamed.PostedHandlerAction
import app.util.function.ErrorReporter
import common.text.StringBuilderHelper
import app.vpn.service.ConfigManager
import app.vpn.service.ServiceCleaner
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.bridge.DataDelay
import com.proxy.flash.vpn.connect.StatisticFilter
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.Random

class AvailableListHandler(
    val callback: Function2<Pair<OptionInfo, ProfileData>?, Int, Unit>
) : Function2<List<OptionInfo>, ArrayList<DataDelay>, Unit> {

    override fun invoke(
        availableList: List<OptionInfo>,
        delayList: ArrayList<DataDelay>
    ) {
        // While PingTester.INSTANCE.isTesting() is true, callback gets null with code 4 and
        // nothing is built; an empty availableList is reported with code 10040 below.
        val isCanceled: Boolean = PingTester.INSTANCE.isTesting()
        if (isCanceled) {
            callback.invoke(null, 4)
            return
        }
        if (availableList.isEmpty()) {
            StatisticFilter.logEvent("KernelRunning", "no available server")

            val currentLooper = Looper.getMainLooper()
            // Code 10040 goes to callback only when already on the main thread; from any other
            // thread a PostedHandlerAction holding this handler is posted to the main looper
            // instead.
            if (Looper.myLooper() == currentLooper) {
                callback.invoke(null, 10040)
            } else {
                Handler(currentLooper).post(PostedHandlerAction(5, this))
            }
            return
        }
        // A one-element array lets the anonymous handler object flip the flag; it is never reset,
        // so later result calls for this invoke do nothing.
        val callbackCalled = booleanArrayOf(false)

        // Handles only the first result reported by the ping session
        val handlerFunc = object : Function4<PingSession, Pair<OptionInfo, ProfileData>?, Int, List<DataDelay>, Unit> {
            override fun invoke(
                session: PingSession,
                selectedPair: Pair<OptionInfo, ProfileData>?,
                statusCode: Int,
                finalDelayList: List<DataDelay>
            ) {
                if (!callbackCalled[0]) {
                    callbackCalled[0] = true
                    // Calls start(null) on the session's testSession and then
                    // ServiceCleaner.clean(); any exception here is dropped so result handling
                    // still runs.
                    try {
                        val manager = session.testSession
                        if (manager != null) {
                            manager.start(null)
                            ServiceCleaner.clean()
                        }
                    } catch (e: Exception) {
                    }
                    // If PingTester still reports testing when the result arrives, the pair is
                    // discarded and code 4 is sent instead, directly on the main thread or through
                    // a posted PostedHandlerAction.
                    if (PingTester.INSTANCE.isTesting()) {
                        val loop = Looper.getMainLooper()
                        if (Looper.myLooper() == loop) {
                            callback.invoke(null, 4)
                        } else {
                            Handler(loop).post(PostedHandlerAction(6, this@AvailableListHandler))
                        }
                    } else {
                        ErrorReporter.report(
                            StringBuilderHelper.begin("最终选择-> ").append(selectedPair?.second?.model).append(" ").append(selectedPair?.second).append(" code->").append(statusCode).toString(),
                            ConfigManager.testLogFile
                        )

                        try {
                            val profileData: ProfileData? = selectedPair?.second
                            if (selectedPair != null && profileData != null) {
                                profileData.countryName = ApiEndpoints.instance.getCountryName(APP.context, selectedPair.first.countryCode)
                                val selectedIp: String? = profileData.ip
                                // Scans the delay list given to invoke for entries with the
                                // selected ip and selected == 0 and saves usedTs as ss_ping_delay;
                                // if several match, the last one wins.
                                var i: Int = 0
                                while (i < delayList.size) {
                                    val delay: DataDelay = delayList[i]
                                    if (delay.ssIp == selectedIp && delay.selected == 0) {
                                        ProfileConfig.getInstance().setInt("ss_ping_delay", delay.usedTs)
                                    }
                                    i++
                                }
                            }
                        } catch (e: Exception) {
                            // On failure the message is logged and a Toast is shown on the main
                            // thread, or a DisconnectTask is posted otherwise; the connect_bias
                            // step below still runs.
                            ErrorReporter.report(
                                StringBuilderHelper.begin("dataDelay exception ").append(e.message).toString(),
                                ConfigManager.testLogFile
                            )

                            val mainLooper2 = Looper.getMainLooper()
                            if (Looper.myLooper() == mainLooper2) {
                                Toast.makeText(APP.context, "\u53d1\u751f\u4e86\u9519\u8bef", Toast.LENGTH_SHORT).show()
                            } else {
                                Handler(mainLooper2).post(DisconnectTask(1))
                            }
                        }

                        // connect_bias check
                        val mainLooper3 = Looper.getMainLooper()
                        // The draw runs only on the main thread; elsewhere a ConnectResultAction
                        // carrying statusCode, this handler and the pair is posted to the main
                        // looper.
                        if (Looper.myLooper() == mainLooper3) {
                            AccountConfig.getInstance().isReserved
                            val connectBias = ProfileConfig.getInstance().getInt("connect_bias", 100)
                            // A draw above connect_bias (default 100) turns the result into a
                            // failure with code 10040 and conn_random -1 in both stores; with
                            // connect_bias 70, a draw of 85 fails and a draw of 40 passes the pair
                            // through.
                            if (CoroutineResultUtil.randomInt(0, 100) > connectBias) {
                                ProfileConfig.getInstance().setInt("conn_random", -1)
                                GzipCacheFile.counters!!.put("conn_random", -1)
                                ErrorReporter.report(
                                    "配置失败率为 $connectBias 判定失败",
                                    ConfigManager.testLogFile
                                )
                                callback.invoke(null, 10040)
                            } else {
                                ErrorReporter.report(
                                    "回调连接测速结果",
                                    ConfigManager.testLogFile
                                )
                                callback.invoke(selectedPair, statusCode)
                            }
                        } else {
                            Handler(mainLooper3).post(ConnectResultAction(1, statusCode, this@AvailableListHandler, selectedPair))
                        }

                        // ss_delay_rate_free check
                        AccountConfig.getInstance().isReserved
                        // Runs on any thread, after the callback or post above. nextInt(101)
                        // yields 0 to 100, so with the default 60 the delays are reported for 61
                        // of 101 outcomes.
                        val ssDelayRateFree = MainConfig.getInstance().getInt("ss_delay_rate_free", 60)
                        if (Random().nextInt(101) <= ssDelayRateFree) {
                            GzipCacheFile.instance.reportDelays(finalDelayList)
                        }
                    }
                }
            }
        }

        val session = PingSession(availableList, delayList, handlerFunc)
        ServiceCleaner.clean()
        // Deletes the test log file before the launched coroutine writes its first report into it.
        ConfigManager.testLogFile!!.delete()

        GlobalScope.launch {
            ErrorReporter.report(
                StringBuilderHelper.begin("二阶段测速ip个数 -> ").append(session.icmpList.size).toString(),
                ConfigManager.testLogFile
            )

            var connectUrl: String
            // Used only as the host for model C entries; an empty preference falls back to a fixed
            // default URL.
            val rawUrl = ProfileConfig.getInstance()!!.prefs.getString("modec_domain", "")!!
            connectUrl = if (rawUrl.isEmpty()) {
                "https://modec.example"
            } else {
                rawUrl
            }

            var portCounter = 1080
            var listenPort = 12780

            val optionInfoList: ArrayList<Pair<OptionInfo, ProfileData>> = ArrayList()

            val countries = session.icmpList
            for (optionInfo in countries) {
                val connInfoList = optionInfo.queues
                for (ci in connInfoList) {
                    val profileData = ProfileData()
                    profileData.countryCode = optionInfo.countryCode
                    profileData.cityName = optionInfo.cityName
                    profileData.ip = optionInfo.ip
                    profileData.model = ci.model
                    profileData.method = ci.method
                    profileData.remotePort = ci.remotePort
                    profileData.ticket = ci.ticket
                    profileData.path = ci.path
                    // Ports count up across all options and queues: the first profile gets 1080
                    // and 12780, the second 1081 and 12781, so no two profiles in one run share a
                    // port.
                    profileData.localPort = portCounter++
                    profileData.listenPort = listenPort++

                    if ("D" == ci.model) {
                        profileData.domain = optionInfo.domain ?: ""
                    } else if ("C" == ci.model) {
                        profileData.setHostName(connectUrl.replace("http://", "").replace("https://", ""))
                    } else {
                        profileData.domain = ""
                    }
                    optionInfoList.add(Pair(optionInfo, profileData))
                }
            }

            val sdkInt: Int = Build.VERSION.SDK_INT
            val abis: String = Arrays.toString(Build.SUPPORTED_ABIS)
            // The test starts only when the joined SUPPORTED_ABIS text contains arm64 or x86
            // (x86_64 matches too).
            if (abis.contains("arm64") || abis.contains("x86")) {
                var countList = GzipCacheFile.counters
                countList!!.put("conn_in_cnt", optionInfoList.size)
                session.startTest(optionInfoList)
            } else {
                // On any other ABI no test runs: both counters become -2, conn_random becomes 2,
                // and the first built pair goes straight to the session's result callback with
                // status 0.
                var counters = GzipCacheFile.counters
                counters!!.put("conn_in_cnt", -2)
                counters = GzipCacheFile.counters
                counters!!.put("conn_out_cnt", -2)
                counters = GzipCacheFile.counters
                counters!!.put("conn_random", 2)
                ProfileConfig.getInstance().setInt("conn_random", 2)
                session.resultCallback.invoke(session, optionInfoList[0], 0, session.dataDelay)
            }
        }
    }
}
