/*
 * Measures latency for a list of ping entities on GlobalScope coroutines. Each batch runs in one
 * of two modes, fixed at class load by the "test_method" config flag, which defaults to true.
 * startPings stamps a shared start time, then launches either a BatchPingRunner or a
 * PingBatchTask. The PingBatchTask is given a PingResultHandler built on shared atomic counters,
 * plus a PingLineSink. Static access methods expose the start time, logging and process launching
 * to other classes. Output reaches the Android log only when debug is set.
 */
package app.net.ping;

import android.util.Log;

import app.config2.MainConfig;
import app.connect.ping.PingEntity;

import common.text.StringBuilderHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcmpPinger {

    public static boolean debug;
    /**
     * Overwritten by every startPings call, so overlapping batches all measure from the most
     * recent call.
     */
    public static long startTimeMillis;
    public static final IcmpPinger INSTANCE = new IcmpPinger();
    /**
     * Read once during class initialisation, so changing the config later does not switch modes in
     * a running process.
     */
    public static final boolean useIcmp = MainConfig.getInstance().getBoolean("test_method", true);

    public static final long accessStartTime(IcmpPinger instance) {
        return startTimeMillis;
    }

    public static final void accessLogVerbose(IcmpPinger instance, String message) {
        instance.logVerbose(message);
    }

    public static final void accessLog(IcmpPinger instance, String message) {
        instance.log(message);
    }

    public final void logVerbose(String message) {
        boolean debugEnabled = debug;
    }

    public static final Process accessExecPing(IcmpPinger instance, String host, int count, int timeoutSec) {
        return instance.execPing(host, count, timeoutSec);
    }

    public final void startPings(@NotNull List<PingEntity> entities, int count, int timeoutSec, @Nullable kotlin.jvm.functions.Function1<? super PingEntity, kotlin.Unit> onResult, @NotNull kotlin.jvm.functions.Function1<? super List<PingEntity>, kotlin.Unit> onComplete) {
        // Stamped before the branch, so elapsed times in both modes count from this call.
        startTimeMillis = System.currentTimeMillis();
        if (debug) {
            // Debug text is built but never logged.
            StringBuilderHelper.begin("CurrentModeICMP: ").append(useIcmp).toString();
            boolean debugEnabled = debug;
        }
        if (useIcmp) {
            // The ICMP path hands the whole list, both limits and both callbacks to a single
            // coroutine and returns at once.
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BatchPingRunner(timeoutSec, count, onResult, entities, onComplete));
            return;
        }
        StringBuilderHelper.begin("Begin TCPPING.").append(System.currentTimeMillis() - startTimeMillis).toString();
        boolean debugEnabled = debug;
        ArrayList results = new ArrayList<>();
        // total is captured from the list size at this moment.
        int total = entities.size();
        // AtomicInteger lets several threads update these counters without a lock; both start at
        // zero.
        AtomicInteger finishedCount = new AtomicInteger(0);
        AtomicInteger successCount = new AtomicInteger(0);
        PingLineSink sink = new PingLineSink();
        PingResultHandler resultHandler = new PingResultHandler(onResult, finishedCount, total, successCount);
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PingBatchTask(entities, results, count, timeoutSec, resultHandler, sink, onComplete));
    }

    @NotNull
    public final String getMode() {
        // Returns "icmp" when useIcmp is true, else "tcpping".
        return useIcmp ? "icmp" : "tcpping";
    }

    // Applies default arguments selected by the flag bits.
    public static /* synthetic */ void startPings(IcmpPinger instance, List entities, int count, int timeoutSec, kotlin.jvm.functions.Function1 onResult, kotlin.jvm.functions.Function1 onComplete, int flags) {
        // Bit 8 replaces onResult with null, bit 2 forces count to 1 and bit 4 forces timeoutSec
        // to 1, while onComplete always passes through. For example, flags 6 with count 5 and
        // timeout 3 calls startPings with 1 and 1.
        kotlin.jvm.functions.Function1 localOnResult = (flags & 8) != 0 ? null : onResult;
        kotlin.jvm.functions.Function1 localOnComplete = onComplete;
        instance.startPings(entities, (flags & 2) != 0 ? 1 : count, (flags & 4) != 0 ? 1 : timeoutSec, localOnResult, localOnComplete);
    }

    public final Process execPing(String host, int count, int timeoutSec) {
        try {
            // The arguments go in an array, so no shell parses them. -c sets the packet count and
            // -w the deadline in seconds. String.valueOf turns a null host into "null". The
            // started Process is returned without waiting for it.
            return Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), "-w", String.valueOf(timeoutSec), String.valueOf(host)});
        } catch (Throwable thrown) {
            // Failures from exec, such as IOException, propagate unchanged even though the method
            // declares no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    public final void log(String message) {
        if (debug) {
            Log.e("testPing", message);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
