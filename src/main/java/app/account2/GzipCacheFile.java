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

/**
 * Builds the JSON reports for delays, speed tests, connection results and failures. The upload
 * work is handed to DelayedUpload, SendCacheReport, UploadCacheFile, UploadGzipFile,
 * SendFailureReport and SendPostRequest.
 */
public final class GzipCacheFile {
    /**
     * Shared and mutable. It stays null until initCounters runs, and buildReportJson reads it
     * directly, so it sends no counter fields before then.
     */
    public static HashMap<String, Integer> counters = null;
    public static final GzipCacheFile instance;
    public static final File ssUseFile;
    public static final File ssConnectFile;
    public static final String deviceId;

    static {
        // The instance is assigned before the files and deviceId. Those are static, so every
        // method still sees them once class loading has finished.
        GzipCacheFile gzipCacheFile = new GzipCacheFile();
        instance = gzipCacheFile;
        File file = new File(APP.getAppContext().getCacheDir(), "ssuse");
        ssUseFile = file;
        File file2 = new File(APP.getAppContext().getCacheDir(), "ssconnect");
        ssConnectFile = file2;
        // Taken once at class load and used only by reportFailure. The build methods ask
        // MainConfig for the device id again on every call.
        deviceId = app.config3.MainConfig.getInstance().getDeviceId();
    }

    public static final String access$buildReportJson(GzipCacheFile gzipCacheFile, String str, long j, boolean z) {
        return gzipCacheFile.buildReportJson(str, j, z);
    }

    public static final String access$buildDelayJson(GzipCacheFile gzipCacheFile, List list) {
        return gzipCacheFile.buildDelayJson(list);
    }

    public static final String access$buildSpeedTestJson(GzipCacheFile gzipCacheFile, ConcurrentHashMap map) {
        return gzipCacheFile.buildSpeedTestJson(map);
    }

    public static final String access$buildConnectionJson(GzipCacheFile gzipCacheFile, boolean z) {
        return gzipCacheFile.buildConnectionJson(z);
    }

    public static final File access$getSsConnectFile$p(GzipCacheFile gzipCacheFile) {
        return ssConnectFile;
    }

    public final void reportDelays(@NotNull List<DataDelay> list) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DelayedUpload(list).invoke(cont));
    }

    public final void reportSpeedTest(@NotNull ConcurrentHashMap<String, Integer> map) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { SendCacheReportKt.sendCacheReport(map); return Unit.INSTANCE; });
    }

    public final void reportConnResult(boolean z) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { UploadCacheFileKt.uploadCacheFile(z); return Unit.INSTANCE; });
    }

    public final void uploadLogs(@NotNull HashMap<String, String> hashMap, @NotNull HashMap<String, File> hashMap2, @Nullable Function1<? super NetResult, kotlin.Unit> function1) {
        CoroutineResultUtil.launchResult(new SendPostRequest(hashMap, function1, hashMap2));
    }

    public final void reportUsage(@NotNull String str, long j, boolean z) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new UploadGzipFile(str, j, z).invoke(cont));
    }

    public final void reportFailure(int i, @NotNull String str, @Nullable String str2, @NotNull String str3) {
        try {
            String str4;
            boolean z = true;
            if (str2 == null || str2.length() == 0) {
                z = false;
            }
            if (z && kotlin.text.StringsKt.contains((CharSequence) str2, (CharSequence) "https://", false)) {
                HashMap hashMap = new HashMap();
                JSONObject jSONObject = new JSONObject();
                String str5 = str2;
                try {
                    int length = "https://".length();
                    int end = kotlin.text.StringsKt.indexOf((CharSequence) str2, "/", "https://".length(), false);
                    str4 = str2.substring(length, end);
                } catch (Exception e) {
                    str4 = str5;
                }
                jSONObject.put("ip_country", DomainUtils.instance.getUserIpCode());
                jSONObject.put("package", APP.getAppContext().getPackageName());
                jSONObject.put("app_version", APP.getInstance().getVersionName());
                jSONObject.put("device_id", deviceId);
                jSONObject.put("vip_level", MainConfig.getInstance().getVipLevel());
                jSONObject.put("client_ts", System.currentTimeMillis());
                jSONObject.put("used_ts", str);
                jSONObject.put("domain", str4);
                jSONObject.put("url", str2);
                jSONObject.put("status_code", i);
                jSONObject.put("reason", str3);
                // The headers map passed along here is always empty.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> { new SendFailureReport(hashMap, jSONObject).run(); return Unit.INSTANCE; });
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Replaces the map on every call, so counts gathered earlier are lost. The -1 values mark
     * counts that have not been measured, and the *_random entries start at 0.
     */
    public final void initCounters() {
        counters = new HashMap<>();
        HashMap<String, Integer> hashMap = counters;
        if (hashMap != null) {
            hashMap.put("ss_ips", 2);
        }
        HashMap<String, Integer> hashMap2 = counters;
        if (hashMap2 != null) {
            hashMap2.put("icmp_in_cnt", -1);
        }
        HashMap<String, Integer> hashMap3 = counters;
        if (hashMap3 != null) {
            hashMap3.put("icmp_out_cnt", -1);
        }
        HashMap<String, Integer> hashMap4 = counters;
        if (hashMap4 != null) {
            hashMap4.put("auth_in_cnt", -1);
        }
        HashMap<String, Integer> hashMap5 = counters;
        if (hashMap5 != null) {
            hashMap5.put("auth_out_cnt", -1);
        }
        HashMap<String, Integer> hashMap6 = counters;
        if (hashMap6 != null) {
            hashMap6.put("conn_in_cnt", -1);
        }
        HashMap<String, Integer> hashMap7 = counters;
        if (hashMap7 != null) {
            hashMap7.put("conn_out_cnt", -1);
        }
        HashMap<String, Integer> hashMap8 = counters;
        if (hashMap8 != null) {
            hashMap8.put("icmp_out_random", 0);
        }
        HashMap<String, Integer> hashMap9 = counters;
        if (hashMap9 != null) {
            hashMap9.put("conn_random", 0);
        }
    }

    /**
     * Mutates the caller's DataDelay objects. Each one gets the current IcmpPinger mode as its
     * model before it is serialised.
     */
    public final String buildDelayJson(List<DataDelay> list) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ip_country", DomainUtils.instance.getUserIpCode());
            jSONObject.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            jSONObject.put("client_os", "android");
            jSONObject.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            jSONObject.put("package", APP.getAppContext().getPackageName());
            jSONObject.put("txid", UUID.randomUUID().toString());
            jSONObject.put("app_version", APP.getInstance().getVersionName());
            jSONObject.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            jSONObject.put("phone_country", country);
            jSONObject.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            // Only a mode that i_2.a matches against "mode_auto" is sent as "auto". Any other mode
            // string is sent unchanged.
            if (Intrinsics.areEqual((Object) usedProxyMode, (Object) "mode_auto")) {
                jSONObject.put("ch_mode", "auto");
            } else {
                jSONObject.put("ch_mode", usedProxyMode);
            }
            jSONObject.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            jSONObject.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            jSONObject.put("vip_level", MainConfig.getInstance().getVipLevel());
            String model = IcmpPinger.INSTANCE.getMode();
            JSONArray jSONArray = new JSONArray();
            for (DataDelay dataDelay : list) {
                dataDelay.setModel(model);
                jSONArray.put(new JSONObject(new Gson().toJson(dataDelay)));
            }
            jSONObject.put("delays", jSONArray);
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends one delay entry per map entry, with used_ts taken from the map value. Iteration over a
     * ConcurrentHashMap is weakly consistent, so changes made during the loop may or may not be
     * included.
     */
    public final String buildSpeedTestJson(ConcurrentHashMap<String, Integer> concurrentHashMap) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ip_country", DomainUtils.instance.getUserIpCode());
            jSONObject.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            jSONObject.put("client_os", "android");
            jSONObject.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            jSONObject.put("package", APP.getAppContext().getPackageName());
            jSONObject.put("txid", UUID.randomUUID().toString());
            jSONObject.put("app_version", APP.getInstance().getVersionName());
            jSONObject.put("ip_operator", "");
            jSONObject.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            jSONObject.put("phone_country", country);
            jSONObject.put("client_ts", System.currentTimeMillis());
            // Speed tests always report fixed ch_mode and conn_way values, whatever proxy mode is
            // in use.
            jSONObject.put("ch_mode", "speed_test");
            jSONObject.put("conn_way", "speed_test");
            jSONObject.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            jSONObject.put("vip_level", MainConfig.getInstance().getVipLevel());
            String model = IcmpPinger.INSTANCE.getMode();
            JSONArray jSONArray = new JSONArray();
            Iterator it = concurrentHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("ss_ip", (String) entry.getKey());
                jSONObject2.put("used_ts", ((Number) entry.getValue()).intValue());
                jSONObject2.put("model", model);
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("delays", jSONArray);
            String jSONObject3 = jSONObject.toString();
            return jSONObject3;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * When g.f.a_2.a gives non-empty text for an existing ssUseFile, that text is returned as is,
     * without a fresh txid or client_ts. It can return null when z is false, so callers must
     * handle null.
     */
    public final String buildConnectionJson(boolean z) {
        try {
            String str;
            if (ssUseFile.exists()) {
                String cached = kotlin.io.FilesKt.readText(ssUseFile, kotlin.text.Charsets.UTF_8);
                if (cached.length() > 0) {
                    return cached;
                }
            }
            JSONObject jSONObject = new JSONObject();
            // On failure (z true) the per-connection fields are placeholders: 0 for metrics, an
            // empty string for ip, domain and model, and -1 for server statistics.
            if (z) {
                jSONObject.put("used_ts", 0);
                jSONObject.put("broken_cnt", 0);
                jSONObject.put("avg_delay", 0);
                jSONObject.put("broken_check", 0);
                jSONObject.put("ss_ip", "");
                jSONObject.put("ss_domain", "");
                jSONObject.put("users", -1);
                jSONObject.put("on_user_1_4", -1);
                jSONObject.put("tcp_cnt", -1);
                jSONObject.put("udp_cnt", -1);
                jSONObject.put("bandwidth", -1);
                jSONObject.put("heart_users", -1);
                str = "";
            } else {
                ProfileData loadProfile = VpnController.instance.loadProfile();
                if (loadProfile == null || (str = loadProfile.model) == null) {
                    str = "";
                }
                HashMap hashMap = (HashMap) CoroutineResultUtil.readObject(VpnController.instance.getAnalyticCacheDir());
                // Without both a loaded profile and the analytic cache map no report is built, so
                // the method returns null.
                if (loadProfile == null || hashMap == null) {
                    return null;
                }
                jSONObject.put("used_ts", hashMap.get("used_ts"));
                jSONObject.put("broken_cnt", hashMap.get("broken_cnt"));
                jSONObject.put("avg_delay", hashMap.get("avg_delay"));
                jSONObject.put("broken_check", hashMap.get("broken_check"));
                jSONObject.put("ss_ip", loadProfile.ip);
                jSONObject.put("ss_domain", loadProfile.domain);
            }
            jSONObject.put("ip_country", DomainUtils.instance.getUserIpCode());
            jSONObject.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            jSONObject.put("client_os", "android");
            jSONObject.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            jSONObject.put("package", APP.getAppContext().getPackageName());
            jSONObject.put("txid", UUID.randomUUID().toString());
            jSONObject.put("app_version", APP.getInstance().getVersionName());
            jSONObject.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            jSONObject.put("phone_country", country);
            jSONObject.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            if (Intrinsics.areEqual((Object) usedProxyMode, (Object) "mode_auto")) {
                jSONObject.put("model", str);
                jSONObject.put("ch_mode", "auto");
            } else {
                jSONObject.put("model", str);
                jSONObject.put("ch_mode", usedProxyMode);
            }
            jSONObject.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            jSONObject.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            jSONObject.put("vip_level", MainConfig.getInstance().getVipLevel());
            jSONObject.put("conn_random", ProfileConfig.getInstance().getInt("conn_random", 0));
            // Inverted flag: z true yields conn_result 0 and z false yields 1.
            jSONObject.put("conn_result", !z ? 1 : 0);
            return jSONObject.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same caching rule as buildConnectionJson, but with ssConnectFile. Here str becomes the
     * "model" field, not a URL.
     */
    public final String buildReportJson(String str, long j, boolean z) {
        try {
            if (ssConnectFile.exists()) {
                String cached = kotlin.io.FilesKt.readText(ssConnectFile, kotlin.text.Charsets.UTF_8);
                if (cached.length() > 0) {
                    return cached;
                }
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ip_country", DomainUtils.instance.getUserIpCode());
            jSONObject.put("client_ip", ProfileConfig.getInstance().getAdminQueryIp());
            jSONObject.put("client_os", "android");
            jSONObject.put("client_network", NetworkUtils.getNetworkType(APP.getAppContext()));
            jSONObject.put("package", APP.getAppContext().getPackageName());
            jSONObject.put("txid", UUID.randomUUID().toString());
            jSONObject.put("app_version", APP.getInstance().getVersionName());
            jSONObject.put("sim_operator", "");
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            jSONObject.put("phone_country", country);
            jSONObject.put("client_ts", System.currentTimeMillis());
            String usedProxyMode = ProfileConfig.getInstance().getUsedProxyMode();
            if (Intrinsics.areEqual((Object) usedProxyMode, (Object) "mode_auto")) {
                jSONObject.put("model", str);
                jSONObject.put("ch_mode", "auto");
            } else {
                jSONObject.put("model", str);
                jSONObject.put("ch_mode", usedProxyMode);
            }
            jSONObject.put("conn_way", HomePresenter.Companion.getConnectEntrance());
            jSONObject.put("device_id", app.config3.MainConfig.getInstance().getDeviceId());
            jSONObject.put("vip_level", MainConfig.getInstance().getVipLevel());
            // Counters are written after the common fields, so a counter key equal to a common
            // field name replaces that field. used_ts and conn_result come afterwards and always
            // win over any counter with the same key.
            HashMap<String, Integer> hashMap = counters;
            if (hashMap != null) {
                for (String str2 : hashMap.keySet()) {
                    jSONObject.put(str2, hashMap.get(str2));
                }
            }
            jSONObject.put("used_ts", j);
            jSONObject.put("conn_result", !z ? 1 : 0);
            String jSONObject2 = jSONObject.toString();
            return jSONObject2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Initialises the counters lazily. The returned map is the shared instance, so callers'
     * changes show up in later buildReportJson output.
     */
    @NotNull
    public final HashMap<String, Integer> getCounters() {
        if (counters == null) {
            initCounters();
        }
        HashMap<String, Integer> hashMap = counters;
        if (hashMap != null) {
            return hashMap;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)". The method never returns normally.
        throw (T) thrown;
    }
}
