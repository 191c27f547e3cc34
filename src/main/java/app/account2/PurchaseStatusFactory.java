package app.account2;

import org.jetbrains.annotations.NotNull;

public final class PurchaseStatusFactory {

    @NotNull
    public final PurchaseStatus getCurrent() {
        return PurchaseStatus.current;
    }

    @NotNull
    public final PurchaseStatus replaceWith(boolean useNative) {

        // Mask 4 forces the third flag false, secure is true and isEnabled follows useNative. The
        // new status becomes the shared current one.
        PurchaseStatus newStatus = new PurchaseStatus(true, useNative, false, 4);

        PurchaseStatus.current = newStatus;

        return newStatus;
    }

    public PurchaseStatusFactory(g.g.b.e_2 marker) {
    }

}
