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
    public static final int[] $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition = new int[AdPosition.values().length];

    static {
        // Case numbers start at 1 and must stay unique.
        $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition[AdPosition.LOADING_AD.ordinal()] = 1;
        $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition[AdPosition.CONNECT_AD.ordinal()] = 2;
        $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition[AdPosition.MAIN_BACK_AD.ordinal()] = 3;
        $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition[AdPosition.RESULT_NATIVE_AD.ordinal()] = 4;
        $SwitchMap$com$proxy$flash$vpn$ad$adenum$AdPosition[AdPosition.DIALOG_NATIVE.ordinal()] = 5;
    }
}
