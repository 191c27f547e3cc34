/*
 * Stop hook shared by AsyncPingReader and SocketPingJob.
 */
package c.g.b.a.ping.socket;

public interface PingJob {

    void stop();
}
