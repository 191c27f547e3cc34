/*
 * City location result from JSON; the uuid key fills locationId and every field may be null.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class SmartCityInfo : BaseResult() {
    var country: String? = null
    var city: String? = null

    @SerializedName("uuid")
    var locationId: String? = null
    var continent: String? = null
    var country_name: String? = null
}
