/*
 * Holds traffic totals. Construction starts a socket thread on the stat file, and that thread
 * writes each received total into stats.
 */
package app.vpn.service;

import com.proxy.core.aidl.TrafficStats;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class TrafficMonitor {
    @NotNull
    public final TrafficStats stats;

    public TrafficMonitor(@NotNull File statFile) {
        new TrafficMonitorThread(this, statFile, "TrafficMonitor-" + statFile.getName(), statFile).start();
        this.stats = new TrafficStats();
        new TrafficStats();
    }
}
