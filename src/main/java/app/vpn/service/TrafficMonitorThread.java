/*
 * Reads one 16-byte record from each connection on the stat socket and copies the sent and
 * received totals into the owning monitor's stats. Any failure, including a short read, leaves
 * handleSocket as an unchecked throw.
 */
package app.vpn.service;

import android.net.LocalSocket;

import app.network.state.SocketThread;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jetbrains.annotations.NotNull;

public final class TrafficMonitorThread extends SocketThread {
    public final TrafficMonitor monitor;
    /**
     * One buffer reused for every connection; byteBuffer views the same bytes, so a read here is
     * visible to it at once.
     */
    public final byte[] buffer = new byte[16];
    public final ByteBuffer byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);

    public TrafficMonitorThread(TrafficMonitor monitor, File statFile, String name, File socketFile) {
        super(name, socketFile);
        this.monitor = monitor;
    }

    @Override
    public void handleSocket(@NotNull LocalSocket socket) {
        try {
            // A single read must return all 16 bytes. A record split across two reads is treated
            // as an error, not reassembled.
            if (socket.getInputStream().read(buffer) != 16) {
                throw new IOException("Unexpected traffic stat length");
            }
            // two little-endian longs: total sent, then total received
            long tx = byteBuffer.getLong(0);
            // Absolute gets leave the buffer position unchanged, so nothing needs resetting
            // between connections.
            long rx = byteBuffer.getLong(8);
            // Setters run only when a total changed, so unchanged records cause no writes.
            if (monitor.stats.getTxTotal() != tx) {
                monitor.stats.setTxTotal(tx);
            }
            if (monitor.stats.getRxTotal() != rx) {
                monitor.stats.setRxTotal(rx);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
