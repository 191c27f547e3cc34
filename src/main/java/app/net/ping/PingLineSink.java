package app.net.ping;

import org.jetbrains.annotations.NotNull;

/**
 * Passed to ping jobs as their line receiver and keeps no state.
 */
public final class PingLineSink {

    // Output lines are ignored.
    public void onLine(@NotNull String line) {

    }
}
