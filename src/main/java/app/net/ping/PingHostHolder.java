/*
 * Carries one PingHostTask to SocketPingJob as its target.
 */
package app.net.ping;

public final class PingHostHolder {

    public final PingHostTask address;

    public PingHostHolder(PingHostTask address) {
        this.address = address;
    }
}
