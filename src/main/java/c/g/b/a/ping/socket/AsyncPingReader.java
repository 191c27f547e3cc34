/*
 * Ping job for Android API 26 and above, built on an asynchronous socket channel. It holds the
 * entity being timed, a start time and the channel. PingCompletionHandler reads these when an
 * operation finishes, and reaches the notifier and channel closing through the static helpers.
 * stop, close and closeChannel each close the channel only if one is set, and print any
 * IOException rather than rethrowing it.
 */
package c.g.b.a.ping.socket;

import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.connect.ping.PingEntity;
import app.net.ping.PingNotifier;

import java.io.IOException;
import java.nio.channels.AsynchronousSocketChannel;

@RequiresApi(api = Build.VERSION_CODES.O)
public final class AsyncPingReader implements PingJob {

    /**
     * Millisecond timestamp that PingCompletionHandler subtracts from the current time to get the
     * delay.
     */
    public long startTime;
    /**
     * Null until assigned, which is why every close path checks it first.
     */
    public AsynchronousSocketChannel channel;
    public boolean debug = false;
    public PingEntity entity;
    public final int count;
    public final PingNotifier owner;

    // timeout and retries are accepted but not used here
    public AsyncPingReader(PingEntity entity, int count, int timeout, int retries, PingNotifier owner) {
        this.entity = entity;
        this.count = count;
        this.owner = owner;
    }

    /**
     * Used by PingCompletionHandler to notify the owner of each result.
     */
    public static PingNotifier getOwner(AsyncPingReader reader) {
        return reader.owner;
    }

    /**
     * Called by PingCompletionHandler after either outcome, so the channel is released whether the
     * operation succeeded or failed.
     */
    public static void closeChannel(AsyncPingReader reader) {
        AsynchronousSocketChannel channel = reader.channel;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        // The channel is opened only once the job connects.
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException io) {
            io.printStackTrace();
        }

    }

    public final void close() {
        AsynchronousSocketChannel channel = this.channel;
        if (channel == null) {
            return;
        }
        try {
            channel.close();
        } catch (IOException io) {
            io.printStackTrace();
        }
    }

    public final void log(String message) {
        // Log output uses error level with the tag testPingRead.
        if (debug == true) {
            Log.e("testPingRead", message);
        }
    }
}
