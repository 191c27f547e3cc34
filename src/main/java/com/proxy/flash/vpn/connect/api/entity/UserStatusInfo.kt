/*
 * Gson-mapped account status response. It holds the user type, VIP level, token, account email and
 * two flags, plus nested objects for the expiry data, the previous user type and the active
 * devices. Missing keys keep their Kotlin defaults.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class UserStatusInfo : BaseResult() {
    var type: String? = null

    @SerializedName("vip_level")
    var vipLevel: String? = null

    var token: String? = null

    @SerializedName("expire_time")
    var expiredInfo: ExpiredInfo? = null

    @SerializedName("pre_user_type")
    var lastInfo: LastInfo? = null

    @SerializedName("active_devices")
    var activeDeviceList: List<Device> = ArrayList()

    @SerializedName("account")
    var email: String? = null

    @SerializedName("ignore_region")
    var ignoreRegion: Boolean = false

    @SerializedName("email_is_null")
    var isEmailNull: Boolean = false

    /**
     * Expiry block holding the utc_ts and timestamp longs and the integer extend value.
     */
    inner class ExpiredInfo {
        @SerializedName("utc_ts")
        var curTime: Long = 0

        /**
         * Stays -1 when the JSON has no timestamp key, so it can be told apart from a real zero.
         */
        @SerializedName("timestamp")
        var timeStamp: Long = -1

        @SerializedName("extend")
        var presentDays: Int = 0
    }

    inner class Device {
        @SerializedName("dev_id")
        var devID: String = ""

        var name: String = ""
    }

    inner class LastInfo {

        @SerializedName("expire_time")
        val expiredTime: Long = -1
        var type: String? = null
    }

}
