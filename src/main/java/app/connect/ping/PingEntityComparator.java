/*
 * Sorts ping entries by ascending delay, so unmeasured ones (99999) usually come last.
 * Integer.compare avoids subtraction overflow, and a null on either side compares as equal.
 */
package app.connect.ping;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/** Orders ping entries by delay. */
public final class PingEntityComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        PingEntity pingEntity = (PingEntity) first;
        PingEntity pingEntity2 = (PingEntity) second;
        return (pingEntity == null || pingEntity2 == null) ? 0 : Integer.compare(pingEntity.delay, pingEntity2.delay);
    }
}
