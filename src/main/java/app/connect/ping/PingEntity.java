/*
 * Holds one ping target: an optional attached object, a required address, a reachability flag and
 * a measured delay, with value equality over all four fields. The constructor's mask lets callers
 * fall back to defaults. A delay of 99999 stands for an unmeasured target, which isDelayValid
 * checks and the comparator sorts by.
 */
package app.connect.ping;

import common.text.StringBuilderHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PingEntity {
    @Nullable
    public final Object additional;
    @NotNull
    public final String address;
    public boolean accessible;
    public int delay;

    /**
     * Each set bit of mask discards the matching argument: 1 clears additional, 4 forces
     * accessible to false and 8 sets delay to 99999. For example, PingTester passes mask 12 (4|8),
     * so its delay argument of 0 becomes 99999 and isDelayValid starts out false.
     */
    public PingEntity(Object additional, String address, boolean accessible, int delay, int mask) {
        if ((mask & 1) != 0) {
            additional = null;
        }
        if ((mask & 4) != 0) {
            accessible = false;
        }
        if ((mask & 8) != 0) {
            delay = 99999;
        }
        if (address != null) {
            this.additional = additional;
            this.address = address;
            this.accessible = accessible;
            this.delay = delay;
            return;
        }
        // A null address is rejected here: Intrinsics.checkNotNullParameter throws before any
        // field is set.
        Intrinsics.checkNotNullParameter(null, "address");
        throw null;
    }

    /** 99999 marks a delay that was never measured. */
    public final boolean isDelayValid() {
        return this.delay != 99999;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PingEntity) {
                PingEntity pingEntity = (PingEntity) other;
                if (Intrinsics.areEqual(this.additional, pingEntity.additional) && Intrinsics.areEqual(this.address, pingEntity.address)
                        && this.accessible == pingEntity.accessible && this.delay == pingEntity.delay) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object additional = this.additional;
        int addressHash = 0;
        int hashCode = (additional != null ? additional.hashCode() : 0) * 31;
        String address = this.address;
        if (address != null) {
            addressHash = address.hashCode();
        }
        // Fields are combined as ((hash(additional)*31 + hash(address))*31 + accessible)*31 +
        // delay. Since accessible and delay are mutable, changing them on an entry held in a hash
        // set changes its hash.
        int combined = (hashCode + addressHash) * 31;
        boolean accessible = this.accessible;
        return ((combined + (accessible ? 1 : 0)) * 31) + this.delay;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = StringBuilderHelper.begin("PingEntity(additional=");
        builder.append(this.additional);
        builder.append(", address=");
        builder.append(this.address);
        builder.append(", isAccessible=");
        builder.append(this.accessible);
        builder.append(", delay=");
        return StringBuilderHelper.end(builder, this.delay, ")");
    }
}
