/*
 * Callback for a channel operation on an AsyncPingReader. On completion it stores the elapsed
 * milliseconds as the entity's delay. On failure it logs through the reader. Either way it
 * notifies the owner and then closes the channel.
 */
package c.g.b.a.ping.socket;

import common.text.StringBuilderHelper;

import java.nio.channels.CompletionHandler;

public class PingCompletionHandler implements CompletionHandler<Void, Object> {

    public final AsyncPingReader reader;
    public final String label;

    public PingCompletionHandler(AsyncPingReader reader, String label) {
        this.reader = reader;
        this.label = label;
    }

    @Override
    public void completed(Void result, Object attachment) {
        long elapsed = System.currentTimeMillis() - reader.startTime;
        StringBuilderHelper.begin("*****Complete:  ").append(label).append(":").append(elapsed).toString();
        boolean debug = reader.debug;

        // The elapsed time is narrowed to int; a startTime of 1000 and completion at 1042 gives a
        // delay of 42.
        reader.entity.delay = (int) elapsed;

        AsyncPingReader.getOwner(reader).notifyPing(reader.entity, true);

        AsyncPingReader.closeChannel(reader);

    }

    @Override
    public void failed(Throwable exc, Object attachment) {
        reader.log(StringBuilderHelper.begin("*****Failed:  ").append(label).append(exc.getMessage()).toString());
        // The failed entity keeps whatever delay it had before.
        AsyncPingReader.getOwner(reader).notifyPing(reader.entity, false);

        AsyncPingReader.closeChannel(reader);
    }
}
