/*
 * Builds JSON analytics reports about connections, delays and speed tests, and starts background
 * coroutines that send them. The report* methods and uploadLogs return at once after launching
 * work on GlobalScope, so that work is not tied to any screen or service lifetime. Each build*Json
 * method assembles a common set of client fields plus its own fields. The common fields are
 * country code, client ip, network type, package, a fresh txid, version, locale country,
 * timestamp, device id and vip level. Shared state is the static counters map, which
 * buildReportJson copies into its output, and two cache files whose non-empty text replaces a
 * freshly built report.
 */
package app.account2;

import app.util.CoroutineResultUtil;

import com.google.gson.Gson;
import com.proxy.flash.vpn.base.APP;
import com.proxy.flash.vpn.bridge.DataDelay;

import app.account.MainConfig;
import app.config.ProfileData;
import app.config.VpnController;
import app.config2.ProfileConfig;
import app.home.connect.HomePresenter;
import app.net.ping.IcmpPinger;
import app.network.NetResult;
import app.network.util.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GzipCacheFile {
    /**
     * Static and shared by all callers; it stays null until initCounters or getCounters runs, and
     * while it is null buildReportJson adds no counter fields.
     */
    public static HashMap<String, Integer> counters = null;
    public static final GzipCacheFile instance;
    /**
     * Files in the app cache directory; when either holds non-empty text, buildConnectionJson or
     * buildReportJson returns that text instead of building a report.
     */
    public static final File ssUseFile;
    public static final File ssConnectFile;
    /**
     * Read once at class load; reportFailure sends this cached value, while the build*Json methods
     * call getDeviceId again on every call.
     */
    public static final String deviceId;

    static {
        instance = new GzipCacheFile();
        // The static block needs the app context and config to be ready the first time this class
        // is touched, since it reads the cache directory and the device id then.
        ssUseFile = new File(APP.getAppContext().getCacheDir(), "ssuse");
        ssConnectFile = new File(APP.getAppContext().getCacheDir(), "ssconnect");
        deviceId = app.config3.MainConfig.getInstance().getDeviceId();
    }

    public final void reportDelays(@NotNull List<DataDelay> list) {
        // No dispatcher is given, so kotlinx.coroutines runs this on Dispatchers.Default; the call
        // returns without waiting for the upload.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DelayedUpload(list).invoke(cont));
    }

    public final void reportSpeedTest(@NotNull ConcurrentHashMap<String, Integer> map) {
        // Runs on the IO dispatcher, unlike reportDelays and reportUsage, which use the default
        // one.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { SendCacheReportKt.sendCacheReport(map); return Unit.INSTANCE; });
    }

    public final void reportConnResult(boolean failed) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { UploadCacheFileKt.uploadCacheFile(failed); return Unit.INSTANCE; });
    }

    public final void uploadLogs(@NotNull HashMap<String, String> params, @NotNull HashMap<String, File> files, @Nullable Function1<? super NetResult, kotlin.Unit> callback) {
        // callback may be null; sending the post and handling its result are left to
        // SendPostRequest through CoroutineResultUtil.launchResult.
        CoroutineResultUtil.launchResult(new SendPostRequest(params, callback, files));
    }

    public final void reportUsage(@NotNull String model, long usedMillis, boolean failed) {
        // Like reportDelays, this runs on the default dispatcher and returns at once; model,
        // usedMillis and failed are captured as given.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UploadGzipFile(model, usedMillis, failed).invoke(cont));
    }

    public final void reportFailure(int statusCode, @NotNull String usedTime, @Nullable String url, @NotNull String reason) {
        try {
            String domain;
            boolean hasUrl = true;
            if (url == null || url.length() == 0) {
                hasUrl = false;
            }
            if (hasUrl && kotlin.text.StringsKt.contains(url, "https://", false)) {
                // headers is handed to SendFailureReport as an empty map.
                HashMap headers = new HashMap();
                JSONObject report = new JSONObject();
                try {
                    int length = "https://".length();
                    int end = kotlin.text.StringsKt.indexOf(url, "/", "https://".length(), false);
                    domain = url.substring(length, end);
                } catch (Exception e) {
                    domain = url;
                }
                report.put("ip_country", DomainUtils.instance.getUserIpCode());
                report.put("package", APP.getAppContext().getPackageName());
                report.put("app_version", APP.getInstance().getVersionName());
                report.put("device_id", deviceId);
                report.put("vip_level", MainConfig.getInstance().getVipLevel());
                report.put("client_ts", System.currentTimeMillis());
                // usedTime is sent as the caller's string, not converted to a number.
                report.put("used_ts", usedTime);
                report.put("domain", domain);
                report.put("url", url);
                report.put("status_code", statusCode);
                report.put("reason", reason);
                // The report is complete before launch, so the coroutine only sends it; client_ts
                // marks when the failure was reported.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { new SendFailureReport(headers, report).run(); return Unit.INSTANCE; });
            }
        } catch (Throwable t) {
            // Only the domain extraction has its own catch; a JSONException from any put ends up
            // here and is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    public final void initCounters() {
        // Each call replaces the map, so every earlier change to the counters is lost. ss_ips
        // restarts at 2, the six in/out counts at -1, and the two random values at 0.
        counters = new HashMap<>();
        counters.put("ss_ips", 2);
        counters.put("icmp_in_cnt", -1);
        counters.put("icmp_out_cnt", -1);
        counters.put("auth_in_cnt", -1);
        counters.put("auth_out_cnt", -1);
        counters.put("conn_in_cnt", -1);
        counters.put("conn_out_cnt", -1);
        counters.put("icmp_out_random", 0);
        counters.put("conn_random", 0);
    }

    public final String buildDelayJson(List<DataDelay> list) {
        try {
            // Each call draws a new txid and timestamp, so two calls with the same list give
            // different reports.
            JSONObject report = new JSONObject();
            report.put("ip_country", DomainUtils.instance.getUserIpCode());
            report.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            report.put("client_os", "android");
            report.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            report.put("package", APP.getAppContext().getPackageName());
            report.put("txid", UUID.randomUUID().toString());
            report.put("app_version", APP.getInstance().getVersionName());
            // sim_operator is always sent as an empty string.
            report.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            report.put("phone_country", country);
            report.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            // Only the mode "mode_auto" is sent as "auto". Any other mode string is sent unchanged.
            if (Intrinsics.areEqual(usedProxyMode, "mode_auto")) {
                report.put("ch_mode", "auto");
            } else {
                report.put("ch_mode", usedProxyMode);
            }
            report.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            report.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            report.put("vip_level", MainConfig.getInstance().getVipLevel());
            // A single model value from IcmpPinger is read up front and stamped on every entry.
            String model = IcmpPinger.INSTANCE.getMode();
            JSONArray delays = new JSONArray();
            for (DataDelay dataDelay : list) {
                // setModel changes the caller's DataDelay objects, so the model stays on them
                // after this method returns.
                dataDelay.setModel(model);
                // Each item goes through Gson and back into a JSONObject so it lands in the array
                // as a nested object rather than a quoted string; a new Gson is made for each
                // item.
                delays.put(new JSONObject(new Gson().toJson(dataDelay)));
            }
            report.put("delays", delays);
            return report.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final String buildSpeedTestJson(ConcurrentHashMap<String, Integer> speeds) {
        try {
            JSONObject report = new JSONObject();
            report.put("ip_country", DomainUtils.instance.getUserIpCode());
            report.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            report.put("client_os", "android");
            report.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            report.put("package", APP.getAppContext().getPackageName());
            report.put("txid", UUID.randomUUID().toString());
            report.put("app_version", APP.getInstance().getVersionName());
            // Only this builder adds ip_operator, also as an empty string.
            report.put("ip_operator", "");
            report.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            report.put("phone_country", country);
            report.put("client_ts", System.currentTimeMillis());
            // ch_mode and conn_way are fixed to "speed_test" whatever proxy mode is set, unlike
            // the other builders, which read the mode and entrance.
            report.put("ch_mode", "speed_test");
            report.put("conn_way", "speed_test");
            report.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            report.put("vip_level", MainConfig.getInstance().getVipLevel());
            String model = IcmpPinger.INSTANCE.getMode();
            JSONArray delays = new JSONArray();
            // A ConcurrentHashMap iterator does not throw if the map changes during the loop and
            // has no set order. Entries may come out in any order, and writes made meanwhile may
            // or may not be included.
            Iterator it = speeds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                JSONObject delay = new JSONObject();
                delay.put("ss_ip", entry.getKey());
                // Each entry becomes one element, with the key as ss_ip and the value as an int
                // used_ts; an empty map gives an empty delays array.
                delay.put("used_ts", ((Number) entry.getValue()).intValue());
                delay.put("model", model);
                delays.put(delay);
            }
            report.put("delays", delays);
            return report.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * When an existing ssUseFile holds text, that text is returned as is, without a fresh txid or
     * client_ts. It can return null when failed is false, so callers must handle null.
     */
    public final String buildConnectionJson(boolean failed) {
        try {
            String model;
            if (ssUseFile.exists()) {
                String cached = kotlin.io.FilesKt.readText(ssUseFile, kotlin.text.Charsets.UTF_8);
                if (cached.length() > 0) {
                    return cached;
                }
            }
            JSONObject report = new JSONObject();
            // On failure the per-connection fields are placeholders: 0 for metrics, an empty string
            // for ip, domain and model, and -1 for server statistics.
            if (failed) {
                report.put("used_ts", 0);
                report.put("broken_cnt", 0);
                report.put("avg_delay", 0);
                report.put("broken_check", 0);
                report.put("ss_ip", "");
                report.put("ss_domain", "");
                report.put("users", -1);
                report.put("on_user_1_4", -1);
                report.put("tcp_cnt", -1);
                report.put("udp_cnt", -1);
                report.put("bandwidth", -1);
                report.put("heart_users", -1);
                model = "";
            } else {
                // On success both the profile and the analytics stats must load; readObject still
                // runs when the profile is already null.
                ProfileData profile = VpnController.instance.loadProfile();
                if (profile == null || (model = profile.model) == null) {
                    model = "";
                }
                HashMap stats = (HashMap) CoroutineResultUtil.readObject(VpnController.instance.getAnalyticCacheDir());
                if (profile == null || stats == null) {
                    return null;
                }
                // Stats values are copied as stored. A missing key yields null, and org.json's put
                // drops a key whose value is null, so that field is left out.
                report.put("used_ts", stats.get("used_ts"));
                report.put("broken_cnt", stats.get("broken_cnt"));
                report.put("avg_delay", stats.get("avg_delay"));
                report.put("broken_check", stats.get("broken_check"));
                report.put("ss_ip", profile.ip);
                report.put("ss_domain", profile.domain);
            }
            report.put("ip_country", DomainUtils.instance.getUserIpCode());
            report.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            report.put("client_os", "android");
            report.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            report.put("package", APP.getAppContext().getPackageName());
            report.put("txid", UUID.randomUUID().toString());
            report.put("app_version", APP.getInstance().getVersionName());
            report.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            report.put("phone_country", country);
            report.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            if (Intrinsics.areEqual(usedProxyMode, "mode_auto")) {
                // Both branches write the same model; only ch_mode differs.
                report.put("model", model);
                report.put("ch_mode", "auto");
            } else {
                report.put("model", model);
                report.put("ch_mode", usedProxyMode);
            }
            report.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            report.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            report.put("vip_level", MainConfig.getInstance().getVipLevel());
            // conn_random comes from ProfileConfig with a default of 0, not from the counters map.
            report.put("conn_random", ProfileConfig.getInstance().getInt("conn_random", 0));
            // Inverted flag: a failure yields conn_result 0 and a success yields 1.
            report.put("conn_result", !failed ? 1 : 0);
            return report.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same caching rule as buildConnectionJson, but with ssConnectFile.
     */
    public final String buildReportJson(String model, long usedMillis, boolean failed) {
        try {
            if (ssConnectFile.exists()) {
                String cached = kotlin.io.FilesKt.readText(ssConnectFile, kotlin.text.Charsets.UTF_8);
                if (cached.length() > 0) {
                    return cached;
                }
            }
            JSONObject report = new JSONObject();
            report.put("ip_country", DomainUtils.instance.getUserIpCode());
            report.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            report.put("client_os", "android");
            report.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            report.put("package", APP.getAppContext().getPackageName());
            report.put("txid", UUID.randomUUID().toString());
            report.put("app_version", APP.getInstance().getVersionName());
            report.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            report.put("phone_country", country);
            report.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            if (Intrinsics.areEqual(usedProxyMode, "mode_auto")) {
                report.put("model", model);
                report.put("ch_mode", "auto");
            } else {
                report.put("model", model);
                report.put("ch_mode", usedProxyMode);
            }
            report.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            report.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            report.put("vip_level", MainConfig.getInstance().getVipLevel());
            HashMap<String, Integer> current = counters;
            if (current != null) {
                // Every counter is copied in as its own top-level field and overwrites any earlier
                // field of the same name.
                for (String key : current.keySet()) {
                    report.put(key, current.get(key));
                }
            }
            // used_ts is written after the counters, so the caller's usedMillis wins even if a
            // counter used that key.
            report.put("used_ts", usedMillis);
            report.put("conn_result", !failed ? 1 : 0);
            return report.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates the counters on first use and returns the live shared map, so changes made through
     * it show up in later buildReportJson output.
     */
    @NotNull
    public final HashMap<String, Integer> getCounters() {
        if (counters == null) {
            initCounters();
        }
        HashMap<String, Integer> current = counters;
        if (current != null) {
            return current;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
