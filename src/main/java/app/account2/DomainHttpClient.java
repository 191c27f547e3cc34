/*
 * An HttpClient whose static instance is the client that shared callers use. It starts with all
 * three flags false, and the factory held in companion can replace it. isReachedByIp turns a
 * call's success flag and value into whether the backend was reached by IP address.
 */
package app.account2;

import app.config3.MainConfig;

import app.net.logging.HttpClient;
import app.result.CallFailure;
import app.result.CallOutcome;
import app.result.CallSuccess;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public final class DomainHttpClient extends HttpClient {

    @NotNull
    public static DomainHttpClient instance;
    public static final DomainHttpClientFactory companion = new DomainHttpClientFactory();

    // Set bits in mask replace the matching arguments with false.
    public DomainHttpClient(boolean allowRetry, boolean proxyCheck, boolean forceSync, int mask) {
        // Example: the arguments (true, true, true, 5) clear bits 1 and 4, which gives allowRetry
        // false, proxyCheck true and forceSync false.
        this((mask & 1) != 0 ? false : allowRetry, (mask & 2) != 0 ? false : proxyCheck, (mask & 4) != 0 ? false : forceSync);
    }

    @Override
    public boolean isReachedByIp(boolean success, boolean value) {
        CallOutcome result;
        if (success) {
            result = new CallSuccess(value);
        } else {
            result = CallFailure.INSTANCE;
        }

        boolean byIpAddress;
        if (result instanceof CallFailure) {
            String lastDomain = MainConfig.getInstance().getLastAvailableDomain();
            byIpAddress = DomainUtils.INSTANCE.isIpAddress(lastDomain);
        } else {
            if (!(result instanceof CallSuccess)) {
                throw new NoWhenBranchMatchedException();
            }

            byIpAddress = (Boolean) ((CallSuccess) result).value;
        }

        return byIpAddress;
    }

    public DomainHttpClient(boolean allowRetry, boolean proxyCheck, boolean forceSync) {
        super(allowRetry, proxyCheck, forceSync);
    }

    static {
        // Mask 7 sets all three bits, so every flag of the initial client is false regardless of
        // the arguments.
        instance = new DomainHttpClient(false, false, false, 7);
    }

}
