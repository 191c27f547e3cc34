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
    public static final PurchaseStatusFactory companion = new PurchaseStatusFactory();

    // Set bits in mask replace the matching arguments with false.
    public DomainHttpClient(boolean secure, boolean isEnabled, boolean otherFlag, int mask) {
        this((mask & 1) != 0 ? false : secure, (mask & 2) != 0 ? false : isEnabled, (mask & 4) != 0 ? false : otherFlag);
    }

    @Override
    public boolean isEnabled(boolean success, boolean value) {
        CallOutcome result;
        if (success) {
            result = new CallSuccess((Boolean) value);
        } else {
            result = CallFailure.INSTANCE;
        }

        boolean callback;
        if (result instanceof CallFailure) {
            String input = MainConfig.getInstance().getLastAvailableDomain();
            callback = DomainUtils.INSTANCE.isIpAddress(input);
        } else {
            if (!(result instanceof CallSuccess)) {
                throw new NoWhenBranchMatchedException();
            }

            Object successValue = ((CallSuccess) result).value;
            callback = (Boolean) successValue;
        }

        return callback;
    }

    public DomainHttpClient(boolean secure, boolean isEnabled, boolean otherFlag) {
        super(secure, isEnabled, otherFlag);
    }

    static {
        // Mask 7 sets all three bits, so every flag of the initial status is false regardless of
        // the arguments.
        DomainHttpClient initialStatus = new DomainHttpClient(false, false, false, 7);
        instance = initialStatus;
    }

}
