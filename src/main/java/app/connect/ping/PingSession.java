/*
 * Runs a latency test over proxy options and their profiles. The constructor fixes the proxy mode
 * and resolves auto mode to the stored auto_proxy value. startTest builds a fresh ConfigManager,
 * logs the run and launches a ProxyLauncher on the main dispatcher, and starts the session
 * directly if that launch throws. pingSocks measures a profile with HTTP GET requests through its
 * local SOCKS port, one coroutine per URL, and launchTests hands a list to a coroutine on
 * GlobalScope.
 */
package app.connect.ping;

import common.text.StringBuilderHelper;
import app.config2.MainConfig;
import app.config2.ProfileConfig;
import app.config.ProfileData;
import app.vpn.service.ConfigManager;
import app.vpn.service.ProxyLauncher;
import app.util.function.ErrorReporter;
import app.net.logging.LoggingInterceptor;

import unnamed.MppInitCallback;

import com.proxy.core.bg.VpnService;
import com.proxy.flash.vpn.bridge.DataDelay;
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PingSession {
    /**
     * Replaced by a new ConfigManager on each startTest call; null until the first call.
     */
    public ConfigManager testSession;
    public final List<ConnectInfo.OptionInfo> icmpList;
    public final ArrayList<DataDelay> dataDelay;
    public final Function4<PingSession, Pair<ConnectInfo.OptionInfo, ProfileData>, Integer, List<DataDelay>, kotlin.Unit> resultCallback;
    public String mode;
    public AtomicBoolean isStopping;

    public PingSession(@NotNull List<ConnectInfo.OptionInfo> icmpList, @NotNull ArrayList<DataDelay> dataDelay,
            @NotNull Function4<? super PingSession, ? super Pair<ConnectInfo.OptionInfo, ProfileData>, ? super Integer, ? super List<DataDelay>, kotlin.Unit> result) {
        if (icmpList == null) {
            Intrinsics.checkNotNullParameter(null, "icmpList");
            throw null;
        }
        if (dataDelay == null) {
            Intrinsics.checkNotNullParameter(null, "dataDelay");
            throw null;
        }
        if (result == null) {
            Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        }
        this.icmpList = icmpList;
        this.dataDelay = dataDelay;
        this.resultCallback = (Function4<PingSession, Pair<ConnectInfo.OptionInfo, ProfileData>, Integer, List<DataDelay>, kotlin.Unit>) (Function4) result;
        this.mode = ProfileConfig.getInstance().getProxyMode();
        this.isStopping = new AtomicBoolean(false);
        // In auto mode, the stored auto_proxy preference replaces mode, so mode holds the concrete
        // choice rather than mode_auto. An unset preference yields an empty string.
        if (Intrinsics.areEqual(this.mode, "mode_auto")) {
            String autoProxy = ProfileConfig.getInstance().prefs.getString("auto_proxy", "");
            if (autoProxy == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            this.mode = autoProxy;
        }
    }

    /** Requests every URL through the profile's local SOCKS port. */
    public final void pingSocks(ProfileData profileData, ArrayList<String> urls, CoroutineScope scope,
            kotlin.jvm.functions.Function1<? super DataDelay, kotlin.Unit> onDelay) {
        // Proxy types A and B go through the bridge SOCKS port; every other type uses the
        // profile's own SOCKS port.
        int port = !Intrinsics.areEqual(profileData.getProxyType(), "A") && !Intrinsics.areEqual(profileData.getProxyType(), "B")
                ? profileData.getSocksPort() : profileData.getBridgeSocksPort();
        int checkDelayTime = MainConfig.getInstance().getCheckDelayTime();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The configured check delay time is applied in seconds to the connect, write and read
        // timeouts alike.
        long timeout = checkDelayTime;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.addInterceptor(new LoggingInterceptor());
        Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", port));
        builder.proxy(proxy);
        OkHttpClient client = builder.build();
        // This flag is shared by every probe coroutine launched in this call and by none from
        // other calls. An empty URL list launches nothing.
        AtomicBoolean finished = new AtomicBoolean(false);
        for (String url : urls) {
            Call call = client.newCall(new Request.Builder().url(url).get().build());
            // Each URL runs in its own coroutine on the caller's scope, so cancelling that scope
            // cancels these coroutines. This method returns without waiting for them.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SingleProbeCoroutine(scope, call, url, client, scope, finished, profileData, onDelay, port));
        }
    }

    public final void launchTests(ArrayList<Pair<ConnectInfo.OptionInfo, ProfileData>> list) {
        // Runs on GlobalScope, so the test is not bound to the caller's scope and continues until
        // it finishes.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProbeSessionCoroutine(this, list));
    }

    public final void startTest(ArrayList<Pair<ConnectInfo.OptionInfo, ProfileData>> list) {
        // Collects the profile half of each pair, in list order, for the launcher.
        List profiles = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            profiles.add(((Pair) iterator.next()).getSecond());
        }
        this.testSession = new ConfigManager();
        // For a three-item list in mode X, the logged line reads startTest mode->X  size->3.
        String message = StringBuilderHelper.begin("startTest mode->").append(this.mode).append("  size->")
                .append(list.size()).toString();
        ConfigManager shared = ConfigManager.instance;
        ErrorReporter.writeLog(message, ConfigManager.getTestLogFile());
        ConfigManager session = this.testSession;
        if (session != null) {
            // The same callback, built from this session and the full list, serves both the
            // coroutine launch and the fallback start.
            MppInitCallback callback = new MppInitCallback(1, this, list);
            try {
                // Keeps the checked catch below legal.
                if (false) {
                    throw (UnknownHostException) null;
                }
                session.job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ProxyLauncher(session, profiles, callback));
            } catch (CancellationException e) {
            } catch (UnknownHostException e) {
                // An unknown host falls back to starting the session directly with the same
                // callback.
                session.start(callback);
            } catch (Throwable e) {
                // Bind failures and null-connection errors go unreported; anything else is
                // reported before the same fallback start.
                if (!(e instanceof BindException) && !(e instanceof VpnService.NullConnectionException)) {
                    ErrorReporter.report(e);
                }
                session.start(callback);
            }
        }
    }
}
