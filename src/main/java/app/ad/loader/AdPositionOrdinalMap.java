/*
 * Maps AdPosition ordinals to branch numbers 1–5 for switch statements. Unlisted positions keep
 * the array default 0.
 */
package app.ad.loader;

import com.proxy.flash.vpn.ad.adenum.AdPosition;

/**
 * 广告位 -> switch 分支序号 映射
 */
public abstract class AdPositionOrdinalMap {

    /**
     * Sized by values().length, so every ordinal indexes in range.
     */
    public static final int[] SWITCH_MAP = new int[AdPosition.values().length];

    static {
        SWITCH_MAP[AdPosition.LOADING_AD.ordinal()] = 1;
        SWITCH_MAP[AdPosition.CONNECT_AD.ordinal()] = 2;
        SWITCH_MAP[AdPosition.MAIN_BACK_AD.ordinal()] = 3;
        SWITCH_MAP[AdPosition.RESULT_NATIVE_AD.ordinal()] = 4;
        SWITCH_MAP[AdPosition.DIALOG_NATIVE.ordinal()] = 5;
    }
}
