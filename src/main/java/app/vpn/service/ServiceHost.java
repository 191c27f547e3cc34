/*
 * Contract the concrete VPN service fulfils for ServiceData and its helpers. Methods taking a
 * Continuation are Kotlin suspend functions in their Java form: they return the result or a
 * suspension marker. The others cover tunnel creation, state and message reporting, path
 * expansion, connect and release steps, and access to the shared ServiceData.
 */
package app.vpn.service;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import java.net.InetAddress;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ServiceHost {
    @Nullable
    Object stopAndWait(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object resolveHost(@NotNull String host, @NotNull Continuation<? super InetAddress[]> continuation);

    @Nullable
    String getProfileName();

    @NotNull
    ArrayList<String> expandPaths(@NotNull ArrayList<String> paths);

    void attachScope(@NotNull CoroutineScope scope);

    void notifyMessage(@Nullable String message);

    void updateState(boolean started, @Nullable String message);

    @NotNull
    VpnNotification createTunnel(@NotNull String name);

    @Nullable
    Object startSuspend(@NotNull Continuation<? super Unit> continuation);

    void disconnect();

    @Nullable
    ProxyProfile getProxy();

    void connect();

    void release();

    void prepare();

    @NotNull
    ServiceData getData();
}
