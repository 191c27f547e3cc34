/*
 * Socket-based ping job that holds its count, timeout, retries, entity, target holder and line
 * sink. stop marks the job stopped and closes the current socket if one exists, printing any
 * IOException instead of throwing it.
 */
package c.g.b.a.ping.socket;

import app.connect.ping.PingEntity;
import app.net.ping.PingHostHolder;
import app.net.ping.PingLineSink;

import java.io.IOException;
import java.net.Socket;

public final class SocketPingJob implements PingJob {

    /**
     * Stays null until a socket is assigned; stop allows for that.
     */
    public Socket socket = null;
    public final int count;
    public final int timeout;
    public PingEntity entity = null;
    public String label;
    public final int retries;
    public final PingHostHolder target;
    public boolean stopped;
    public PingLineSink lineSink;

    public SocketPingJob(PingEntity entity, int count, int timeout, int retries, PingLineSink lineSink, PingHostHolder target) {
        this.entity = entity;
        this.count = count;
        this.timeout = timeout;
        this.retries = retries;
        this.target = target;
        this.lineSink = lineSink;
    }

    @Override
    public void stop() {
        // The flag is set before the close, so it reads true even if closing fails; nothing here
        // clears it.
        this.stopped = true;

        try {
            Socket currentSocket = this.socket;
            if (currentSocket != null) {
                currentSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
