/*
 * Pairs a ping entity with an optional input stream and a type label. ping launches a
 * PingOutputParser coroutine on GlobalScope, gives it this task and the optional success callback,
 * and returns without waiting.
 */
package app.net.ping;

import app.connect.ping.PingEntity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PingTask {

    /**
     * A mutable flag that starts false; no code in this class sets it.
     */
    public boolean finished;
    public final InputStream inputStream;
    @NotNull
    public final String type;
    public final PingEntity entity;

    public PingTask(@Nullable InputStream inputStream, @NotNull String type, @NotNull PingEntity entity) {
        this.inputStream = inputStream;
        this.type = type;
        this.entity = entity;
    }

    public final void ping(@Nullable kotlin.jvm.functions.Function1<? super PingEntity, kotlin.Unit> success) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PingOutputParser(this, success));
    }

}
