package app.premium.guide;

import com.proxy.flash.vpn.purchase.PurchaseHelper;

// Maps PayError constants to the case indexes used when switching on them.
public abstract class PurchaseErrorSwitchMap {
    /**
     * Each mapped constant gets a nonzero case index. Every other PayError stays 0, so a switch
     * over this array takes its default branch.
     */
    public static final int[] ERROR_CASES = new int[PurchaseHelper.PayError.values().length];

    static {
        // Indexes start at 1 because 0 is the array's default value for unmapped constants.
        ERROR_CASES[PurchaseHelper.PayError.ERROR_GOOGLE_INIT.ordinal()] = 1;
        ERROR_CASES[PurchaseHelper.PayError.ERROR_PURCHASE_FAILED.ordinal()] = 2;
    }
}
