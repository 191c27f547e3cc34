/*
 * Holds a purchase outcome: an order id fixed at construction, plus a code and a message that can
 * be reassigned. equals and hashCode use all three fields. Changing code or msg after the object
 * has been put in a hash-based collection therefore changes its hash.
 */
package app.account2;

import common.text.StringBuilderHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchaseInfo {

    @NotNull
    public final String orderId;

    public int code;

    @NotNull
    public String msg;

    @NotNull
    @Override
    public String toString() {
        StringBuilder builder = StringBuilderHelper.begin("PurchaseInfo(orderID=").append(this.orderId).append(", code=").append(this.code).append(", msg=");
        return StringBuilderHelper.end(builder, this.msg, ")");
    }

    @Override
    public int hashCode() {
        int msgHash = 0;
        String orderId = this.orderId;
        // Fields are folded with multiplier 31, and int overflow wraps. With an orderId hash h,
        // code 2 and message hash m, the result is (h*31+2)*31+m.
        int partial = ((orderId != null ? orderId.hashCode() : 0) * 31 + this.code) * 31;
        String msg = this.msg;
        if (msg != null) {
            msgHash = msg.hashCode();
        }

        return partial + msgHash;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once; otherwise the fields are compared null-safely.
        if (this != other) {
            if (other instanceof app.account2.PurchaseInfo) {
                app.account2.PurchaseInfo info = (app.account2.PurchaseInfo) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.orderId, (Object) info.orderId) && this.code == info.code && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.msg, (Object) info.msg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Only orderID is checked for null; msg is stored as given.
     */
    public PurchaseInfo(@NotNull String orderID, int code, @NotNull String msg) {
        if (orderID == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "orderID");
            throw null;
        } else {
            this.orderId = orderID;
            this.code = code;
            this.msg = msg;
        }
    }

}
