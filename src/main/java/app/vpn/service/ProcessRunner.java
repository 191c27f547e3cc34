/*
 * Runs external commands inside its own coroutine scope, bound to the main dispatcher with a Job
 * that has no parent. execute logs an escaped command line, starts a CommandRunnable and launches
 * ExecuteBlock on this scope. attachScope cancels this scope and hands its Job to TestBlock in a
 * caller's scope. Both actions are meant for the main thread.
 */
package app.vpn.service;

import androidx.annotation.MainThread;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.function.ErrorReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProcessRunner implements CoroutineScope {
    public final Function2<IOException, Continuation<? super Unit>, Object> onFatal;
    @NotNull
    public final CoroutineContext context;

    public ProcessRunner(@NotNull Function2<? super IOException, ? super Continuation<? super Unit>, ? extends Object> onFatal) {
        // Only widens the generic type; no runtime check happens here.
        this.onFatal = (Function2<IOException, Continuation<? super Unit>, Object>) (Function2) onFatal;
        // A parentless Job means cancelling this runner touches no other scope, and outside
        // cancellation does not reach it.
        context = Dispatchers.getMain().getImmediate().plus(JobKt.Job(null));
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @MainThread
    public final void execute(@NotNull List<String> cmd,
            @Nullable Function1<? super Continuation<? super Unit>, ? extends Object> block) {
        // Builds "start process:" plus the escaped arguments with no space after the colon. For
        // example, ["ss-local", "-c", "a b"] logs as "start process:ss-local -c a\ b".
        StringBuilder builder = new StringBuilder();
        builder.append("start process:");
        StringBuilder result = new StringBuilder();
        for (String part : cmd) {
            if (result.length() > 0) {
                result.append(' ');
            }
            List<Character> chars = new ArrayList<>();
            for (int i = 0; i < part.length(); i++) {
                chars.add(part.charAt(i));
            }
            for (char c : chars) {
                // spaces, quotes and backslashes are escaped so the logged command stays readable
                boolean special = c == ' ' || c == '"' || c == '\'' || c == '\\';
                if (special) {
                    result.append('\\');
                }
                result.append(c);
            }
        }
        String message = builder.append(result.toString()).toString();
        ErrorReporter.writeLog(message, ConfigManager.getTestLogFile());
        CommandRunnable process = new CommandRunnable(this, cmd);
        process.start();
        // ExecuteBlock gets the already started process and the block, which may be null.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExecuteBlock(process, this, (Function1) block));
    }

    @MainThread
    public final void attachScope(@NotNull CoroutineScope scope) {
        // Cancels this scope's Job first, so coroutines started by execute stop before the Job is
        // handed on.
        CoroutineScopeKt.cancel(this, null);
        Object element = context.get(Job.Key);
        // The context is built with a Job in the constructor and never replaced, so this branch is
        // not reached.
        if (element == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        Job job = (Job) element;
        // TestBlock runs in the caller's scope with the just-cancelled Job.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TestBlock(job));
    }
}
