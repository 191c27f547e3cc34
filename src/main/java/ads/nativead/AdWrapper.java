/*
 * Base state shared by every ad wrapper: the position it was loaded for, a load time used for
 * expiry checks, and five optional callbacks set by whoever requests the ad. SDK listeners invoke
 * these callbacks. Click and show go through handleClick and handleShow, which launch an event
 * report and then return the callback for the listener to run.
 */
package ads.nativead;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Note:
 * Base wrapper for a loaded ad: its position, callbacks and expiry.
 */
public abstract class AdWrapper {

    @NotNull
    public final AdPosition adPosition;

    /** age in milliseconds after which the ad counts as expired **/
    public long timeout;

    /**
     * Set to the wall-clock time when the wrapper is constructed.
     */
    public long loadTime;

    @Nullable
    public Function1<? super AdWrapper, Unit> loadedCallback;

    @Nullable
    public Function1<? super Integer, Unit> failedCallback;

    @Nullable
    public Function0<Unit> showCallback;

    @Nullable
    public Function0<Unit> clickCallback;

    @Nullable
    public Function0<Unit> closeCallback;

    /**
     * Age is now minus loadTime, and only an age strictly greater than timeout counts as expired.
     * With timeout 3600000, an ad loaded at 1000 is still valid at 3601000 and expired at 3601001.
     * timeout stays 0 until assigned, so until then an ad expires after one millisecond.
     */
    public boolean isExpired() {
        return ((System.currentTimeMillis() - loadTime) > timeout);
    }

    public final void reportEvent(final String event) {
        // The report runs as a GlobalScope coroutine, so the caller does not wait for it and the
        // coroutine is not tied to any lifecycle.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new AdEventReporter(this, event));
    }

    @Nullable
    public final Function0<Unit> handleClick() {
        reportEvent("click");
        return clickCallback;
    }

    @Nullable
    public final Function0<Unit> handleShow() {
        reportEvent("show");
        return showCallback;
    }

    public AdWrapper(@NotNull AdPosition adPosition) {
        this.adPosition = adPosition;
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * Does nothing in the base class.
     */
    public void reset() {}

}
