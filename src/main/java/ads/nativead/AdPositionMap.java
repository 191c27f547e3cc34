package ads.nativead;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

/**
 * Maps each AdPosition to its case number in switches over ad positions.
 */
public abstract class AdPositionMap {

    /**
     * Indexed by ordinal and sized from values(), so a new AdPosition gets a slot holding 0, which
     * no case uses.
     */
    public static final int[] POSITION_CASES = new int[AdPosition.values().length];

    static {
        // Case numbers start at 1 and must stay unique.
        POSITION_CASES[AdPosition.LOADING_AD.ordinal()] = 1;
        POSITION_CASES[AdPosition.CONNECT_AD.ordinal()] = 2;
        POSITION_CASES[AdPosition.MAIN_BACK_AD.ordinal()] = 3;
        POSITION_CASES[AdPosition.RESULT_NATIVE_AD.ordinal()] = 4;
        POSITION_CASES[AdPosition.DIALOG_NATIVE.ordinal()] = 5;
    }
}
