/*
 * Relays each finished socket ping to the owning PingBatchTask's reporter, tagged "AIO"; isSuccess
 * is not forwarded.
 */
package app.net.ping;

import app.connect.ping.PingEntity;

public final class PingNotifier {

    public final void notifyPing(PingEntity entity, boolean isSuccess) {
        PingResultHandler reporter = owner.reporter;
        reporter.reportResult(entity, "AIO");
    }

    public final PingBatchTask owner;

    public PingNotifier(PingBatchTask owner) {
        this.owner = owner;
    }
}
