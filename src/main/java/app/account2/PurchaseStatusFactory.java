package app.account2;

import org.jetbrains.annotations.NotNull;

public final class PurchaseStatusFactory {

    @NotNull
    public final DomainHttpClient getCurrent() {
        return DomainHttpClient.instance;
    }

    @NotNull
    public final DomainHttpClient replaceWith(boolean useNative) {

        // Mask 4 forces the third flag false, secure is true and isEnabled follows useNative. The
        // new status becomes the shared current one.
        DomainHttpClient newStatus = new DomainHttpClient(true, useNative, false, 4);

        DomainHttpClient.instance = newStatus;

        return newStatus;
    }

    public PurchaseStatusFactory() {
    }

}
