/*
 * Gives subclasses one shared comparator that orders ping entries by delay.
 */
package app.connect.ping;

public abstract class PingSorterBase {
    public final PingEntityComparator comparator = new PingEntityComparator();
}
