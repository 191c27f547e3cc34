/*
 * getCurrent returns whichever client was stored last: the one from the static initializer, or the
 * latest one built by replaceWith.
 */
package app.account2;

import org.jetbrains.annotations.NotNull;

public final class DomainHttpClientFactory {

    @NotNull
    public final DomainHttpClient getCurrent() {
        return DomainHttpClient.instance;
    }

    @NotNull
    public final DomainHttpClient replaceWith(boolean useNative) {

        // Mask 4 forces forceSync false, allowRetry is true and proxyCheck follows useNative. The
        // new client becomes the shared current one.
        DomainHttpClient client = new DomainHttpClient(true, useNative, false, 4);

        DomainHttpClient.instance = client;

        return client;
    }

    public DomainHttpClientFactory() {
    }

}
