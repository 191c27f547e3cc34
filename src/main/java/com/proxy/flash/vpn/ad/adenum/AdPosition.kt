/*
 * Maps each ad placement to a numeric position and a string name, and turns a name back into its
 * placement.
 */
package com.proxy.flash.vpn.ad.adenum

import android.text.TextUtils

enum class AdPosition private constructor(val position: Int, val positionName: String) {

    LOADING_AD(1, "loading_ad"),

    CONNECT_AD(2, "connect_ad"),

    REWARDED_AD(3, "rewarded_ad"),

    MAIN_BACK_AD(4, "main_back_ad"),

    RESULT_NATIVE_AD(5, "result_native_ad"),

    REWARD_RESULT_NATIVE_AD(6, "reward_result_native"),

    NATIVE_REWARD_FAILED(7, "premium_native"),

    DIALOG_NATIVE(8, "dialog_native"),

    MAIN_NATIVE(9, "main_native"),

    UNKNOWN(-1, "unknown");

    /**
     * Scans all constants and compares the argument with each positionName, not the constant's own
     * name. For example, "premium_native" returns NATIVE_REWARD_FAILED, and an unmatched name such
     * as "banner" returns UNKNOWN. Because this is a member function, it has to be called on some
     * constant.
     */
    fun parse(positionName: String): AdPosition {
        var result: AdPosition? = null
        for (position in AdPosition.values()) {
            if (TextUtils.equals(position.positionName, positionName)) {
                result = position
                break
            }
        }
        return result ?: AdPosition.UNKNOWN
    }


}
