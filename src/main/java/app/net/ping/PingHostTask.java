/*
 * The single callback a socket ping uses to hand back its finished SocketPingJob.
 */
package app.net.ping;

import c.g.b.a.ping.socket.SocketPingJob;

/** What a socket ping does with its job once the host has answered or failed. */
public interface PingHostTask {
    void onResult(SocketPingJob job);
}
